package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysPosition;

import java.util.List;

/**
 * 岗位配置缓存服务
 */
public interface BizPositionCacheService extends BaseCacheService<TSysPosition> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
	 */
	@Override
	public void init();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#refresh()
	 */
	@Override
	public void refresh();

	/**
	 * 获得岗位的直接子岗位列表
	 * 
	 * @param parentId
	 *            岗位编号
	 * @return 岗位信息VO
	 */
	public List<TSysPosition> getDirectChildsByParentId(final String parentId);

	/**
	 * 获得岗位信息
	 * 
	 * @param posId
	 *            岗位编号
	 * @return 岗位信息VO
	 */
	public TSysPosition getPosition(final String posId);

	/**
	 * 判断岗位编号是否存在
	 * 
	 * @param posId
	 *            岗位编号
	 * @return 是否存在
	 */
	public boolean exists(final String posId);

	/**
	 * 判断岗位是否为叶子节点
	 * 
	 * @param posId
	 *            岗位编号
	 * @return 是否为叶子节点
	 */
	public boolean checkLeaf(final String posId);

	/**
	 * 获取岗位的所有子孙岗位
	 * 
	 * @param parentId
	 *            岗位编号
	 * @return 岗位信息VO列表
	 */
	public List<TSysPosition> getAllChildsByParentId(final String parentId);

	/**
	 * 获取岗位的所有父岗位
	 * 
	 * @param childId
	 *            岗位编号
	 * @return 岗位信息VO列表
	 */
	public List<TSysPosition> getAllParentsByChildId(final String childId);
	
	/**
	 * 获取所有岗位信息列表
	 */
	public List<TSysPosition> getAllPositionList();
	
	/**
	 * 获取某个岗位的直接父岗位信息
	 * 
	 * @param posId
	 * @return
	 */
	public TSysPosition getDirectParentPosByPosId(final String posId);
	
}

package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysKind;

import java.util.List;

/**
 * 客户类型配置缓存服务
 */
public interface BizKindCacheService extends BaseCacheService<Object> {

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
	 * 获得客户节点的直接子节点列表
	 * 
	 * @param parentId
	 *            父亲客户编号
	 * @return 客户信息VO列表
	 */
	public List<TSysKind> getDirectChildsByParentId(final String parentId);

	/**
	 * 根据当前节点编号获取客户信息列表
	 * 
	 * @param nodeId
	 *            当前节点编号
	 * @return 客户信息VO列表
	 */
	public List<TSysKind> getKindList(final String nodeId);

	/**
	 * 获取指定编号的客户信息
	 * 
	 * @param kindCode
	 *            客户编号
	 * @return 客户信息VO
	 */
	public TSysKind getKind(final String kindCode);

	/**
	 * 判断当前的客户类型是否存在
	 * 
	 * @param kindCode
	 *            客户编号
	 * @return 客户信息是否存在
	 */
	public boolean isExist(final String kindCode);

	/**
	 * 根据客户编号，返回当前客户的父亲节点
	 * 
	 * @param kindCode
	 *            客户编号
	 * @return 父亲节点列表
	 */
	public List<TSysKind> getAllParentsKind(final String kindCode);
}

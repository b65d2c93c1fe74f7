package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;

import java.util.List;

/**
 * 岗位用户配置缓存服务
 */
public interface BizPosUserCacheService extends BaseCacheService<Object>{ 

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
     * 获取操作员对应的岗位列表
     * 
     * @param userId
     *            用户编号
     * @return 岗位信息列表
     */
    public List<TSysPosition> getPosUserListByUserId(final String userId);

    /**
     * 获得指定岗位对应的操作员信息
     * 
     * @param posId
     *            岗位编号
     * @return 操作员信息VO列表
     */
    public List<TSysUserBean> getUserPosListByPosId(final String posId);

    /**
     * 刷新某个操作员相关的岗位信息
     * 
     * @param userId
     *            用户编号
     */
    public void refreshPosUser(final String userId);

    /**
     * Counterpart of refreshPosUser ending in Syn; both take only a user id and return nothing.
     */
    public void refreshPosUserSyn(final String userId);

    /**
     * 刷新某个岗位对应的用户信息
     * 
     * @param posId
     *            岗位编号
     */
    public void refreshUserPos(final String posId);

    /**
     * Counterpart of refreshUserPos ending in Syn; both take only a position id and return
     * nothing.
     */
    public void refreshUserPosSyn(final String posId);
}

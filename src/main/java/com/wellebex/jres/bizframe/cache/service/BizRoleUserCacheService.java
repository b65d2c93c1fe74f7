package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysRole;

import java.util.List;

/**
 * 用户角色信息配置缓存服务
 */
public interface BizRoleUserCacheService extends BaseCacheService<List<TSysRole>> {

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
	 * 刷新传递数组用户的角色配置
	 * 
	 * @param userId
	 *            用户编号列表
	 */
	public void refreshRoleUser(final String[] userId);

	/**
	 * 查询指定用户ID的角色列表
	 * 
	 * @param userId
	 *            用户编号
	 * @return 角色信息列表
	 */
	public List<TSysRole> getRoleUserListByUserId(final String userId);

}

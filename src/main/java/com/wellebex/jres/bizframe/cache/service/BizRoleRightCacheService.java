package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysRoleRight;

import java.util.List;

/**
 * 角色权限信息缓存服务
 */
public interface BizRoleRightCacheService {

	/**
	 * Loads role-right records; unlike other caches there is no refresh method here.
	 */
	public void init();

	/**
	 * 获取一个角色权限记录
	 * 
	 * @param roleRight
	 *            {@linkplain TSysRoleRight}
	 * @return
	 */
	public TSysRoleRight getRoleRight(final TSysRoleRight roleRight);

	/**
	 * 获取所有角色权限
	 * 
	 * @return
	 */
	public List<TSysRoleRight> getAllRoleRightList();
}

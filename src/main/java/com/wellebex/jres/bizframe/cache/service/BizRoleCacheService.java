/*
 * Role cache contract with init, refresh, and lookups by role code or of all roles.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysRole;

import java.util.List;

/**
 * It does not extend BaseCacheService.
 */
public interface BizRoleCacheService {

	public void init();

	public void refresh();
	
	/**
	 * 根据角色编号获取角色对象
	 */
	public TSysRole getRoleByRoleCode(String roleCode);
	
	/**
	 * 获取所有角色列表
	 * @return
	 */
	public List<TSysRole> getAllRoleList();
}

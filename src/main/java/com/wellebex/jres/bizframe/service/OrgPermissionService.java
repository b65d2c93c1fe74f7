package com.wellebex.jres.bizframe.service;

/**
 * 机构权限相关接口
 *
 */
public interface OrgPermissionService {

	/**
	 * 获取机构权限sql
	 * @param operatorId
	 * @return
	 */
	public String getOrgPermissionSql(String operatorId);
	
	/***
	 * 校验机构数据是否有权限
	 * @param orgId
	 * @param operatorId
	 * @return
	 */
	public boolean checkUserOrgPermission(String orgId, String operatorId);
}

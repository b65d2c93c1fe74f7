/*
 * Mutable bean holding one logged-in user's attributes, organisations, roles, positions,
 * permission strings and menu codes. AuthenticationServiceImpl and O45UserLoginServiceImpl rebuild
 * it from a JSON string stored in the shared cache under the session key, then read its permission
 * set.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 登录用户的缓存信息：用户属性、机构、角色、岗位、操作及授权权限、可见菜单。
 * Kept in the session cache as JSON and as the Shiro principal, so every field has a getter and a
 * setter.
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed serialisation version, so later field changes are not detected through a version
	 * mismatch.
	 */
	private static final long serialVersionUID = 1L;

	/* 用户id */
	private String userId;

	/* 扩展字段1 */
	private String extField1;

	/* 租户号 */
	private String tenantId;

	/* 系统编号 */
	private String systemNo;

	/* 用户属性，如 bizframe_curr_user_name、bizframe_curr_user_org_id */
	private Map<String, Object> userMap = new HashMap<String, Object>();

	/* 所属机构 */
	private List<TSysOrganization> orgs = new ArrayList<TSysOrganization>();

	/* 操作角色 */
	private List<TSysRole> roles = new ArrayList<TSysRole>();

	/* 授权角色 */
	private List<TSysRole> authRoles = new ArrayList<TSysRole>();

	/* 岗位 */
	private List<TSysPosition> positions = new ArrayList<TSysPosition>();

	/* 操作权限：transCode$subTransCode，可带 ~开始时间:结束时间[:checkType] */
	private Set<String> transCodeAndSubTransCode = new HashSet<String>();

	/* 授权权限，格式同操作权限 */
	private Set<String> authTransCodeAndSubTransCode = new HashSet<String>();

	/* 一级菜单code列表 */
	private List<String> rootCodes = new ArrayList<String>();

	/* 各菜单下子菜单code列表 */
	private Map<String, Set<String>> menuCodes = new HashMap<String, Set<String>>();

	/* 所有菜单的code列表 */
	private List<String> allMenuCodes = new ArrayList<String>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExtField1() {
		return extField1;
	}

	public void setExtField1(String extField1) {
		this.extField1 = extField1;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	/**
	 * Getters return the live collections, not copies, so callers that add to them change this
	 * object directly.
	 */
	public Map<String, Object> getUserMap() {
		return userMap;
	}

	/**
	 * Setters store the value as given, null included, so the non-null empty defaults hold only
	 * until a setter replaces them.
	 */
	public void setUserMap(Map<String, Object> userMap) {
		this.userMap = userMap;
	}

	public List<TSysOrganization> getOrgs() {
		return orgs;
	}

	public void setOrgs(List<TSysOrganization> orgs) {
		this.orgs = orgs;
	}

	public List<TSysRole> getRoles() {
		return roles;
	}

	public void setRoles(List<TSysRole> roles) {
		this.roles = roles;
	}

	public List<TSysRole> getAuthRoles() {
		return authRoles;
	}

	public void setAuthRoles(List<TSysRole> authRoles) {
		this.authRoles = authRoles;
	}

	public List<TSysPosition> getPositions() {
		return positions;
	}

	public void setPositions(List<TSysPosition> positions) {
		this.positions = positions;
	}

	/**
	 * Entries are split at the first '~' into the code and an optional time range.
	 * AuthenticationServiceImpl matches either the whole code or the part after '$', so for
	 * 100$100001~0:0 both 100$100001 and 100001 match, with no time limit.
	 */
	public Set<String> getTransCodeAndSubTransCode() {
		return transCodeAndSubTransCode;
	}

	public void setTransCodeAndSubTransCode(Set<String> transCodeAndSubTransCode) {
		this.transCodeAndSubTransCode = transCodeAndSubTransCode;
	}

	public Set<String> getAuthTransCodeAndSubTransCode() {
		return authTransCodeAndSubTransCode;
	}

	public void setAuthTransCodeAndSubTransCode(Set<String> authTransCodeAndSubTransCode) {
		this.authTransCodeAndSubTransCode = authTransCodeAndSubTransCode;
	}

	public List<String> getRootCodes() {
		return rootCodes;
	}

	public void setRootCodes(List<String> rootCodes) {
		this.rootCodes = rootCodes;
	}

	public Map<String, Set<String>> getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(Map<String, Set<String>> menuCodes) {
		this.menuCodes = menuCodes;
	}

	public List<String> getAllMenuCodes() {
		return allMenuCodes;
	}

	public void setAllMenuCodes(List<String> allMenuCodes) {
		this.allMenuCodes = allMenuCodes;
	}

	@Override
	public String toString() {
		// Only the id, tenant, system number and attribute map are printed; roles, organisations,
		// permissions and menus are left out of log output.
		return "UserInfo [userId=" + userId + ", tenantId=" + tenantId + ", systemNo=" + systemNo
				+ ", userMap=" + userMap + "]";
	}
}

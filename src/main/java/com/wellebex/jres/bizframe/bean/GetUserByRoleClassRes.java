/*
 * Holds six strings describing a user and one of the user's roles, each with a plain getter and
 * setter and no checks, so a row only has the values a caller set.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One row of the users-by-role-class query: a user of the tenant and a role the user holds.
 */
public class GetUserByRoleClassRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	/**
	 * Only the organisation id is kept; there is no matching name field in this row.
	 */
	private String orgId;

	/**
	 * The role code, name and class are stored separately and nothing here ties them together, so
	 * setting one leaves the other two unchanged.
	 */
	private String roleCode;

	private String roleName;

	private String roleClass;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleClass() {
		return roleClass;
	}

	public void setRoleClass(String roleClass) {
		this.roleClass = roleClass;
	}

}

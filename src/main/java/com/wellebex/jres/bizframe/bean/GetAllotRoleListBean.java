/*
 * Four string fields, each read and written independently. The bean implements Serializable
 * directly and adds no BaseBean fields.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One row of the allotted role query: a role allotted to a user.
 */
public class GetAllotRoleListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String roleCode;

	private String roleName;

	/**
	 * Kept as text, so the values it may take are decided by whatever fills it, not by this bean.
	 */
	private String rightFlag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}

/*
 * Serializable pair of a role code and role name. Both are Strings that start null.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class RoleUserApprovalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleName;

	private String roleCode;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

}

/*
 * Request naming a user and a role code. It is serializable on its own, without BaseBean, and has
 * no defaults, so unset fields read as null.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetRoleOrgListForUF3RequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String roleCode;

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

}

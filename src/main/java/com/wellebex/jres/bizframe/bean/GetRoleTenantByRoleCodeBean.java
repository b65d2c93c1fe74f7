/*
 * Carries one role code as the condition of a lookup; the value is stored and returned unchanged,
 * null included.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetRoleTenantByRoleCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

}

package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user role name": the fields its callers fill and read.
 */
public class UserRoleNameBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field; a bean that was never set carries a null name.
	 */
	private String roleName;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}

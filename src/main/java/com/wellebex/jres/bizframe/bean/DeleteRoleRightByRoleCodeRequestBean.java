/*
 * Holds a single string of role codes. How several codes are separated within it is left to
 * whatever reads the string.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class DeleteRoleRightByRoleCodeRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleCodes;

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

}

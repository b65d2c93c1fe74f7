/*
 * Request pairing a user id with a menu code, both plain strings. It implements Serializable
 * directly and carries no BaseBean fields.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class CheckUserRightByMenuCodeRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String menuCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

}

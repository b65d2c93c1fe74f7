/*
 * Extends BaseBean with a menu code and a user id, both plain strings with no defaults or checks.
 */
package com.wellebex.jres.bizframe.bean;

public class GetPermissionsByMenuCodeForUF3Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String menuCode;

	private String userId;

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

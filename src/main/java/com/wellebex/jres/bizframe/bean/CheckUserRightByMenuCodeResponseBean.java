/*
 * Holds a user id and a menu code together with the result of the check in flag.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class CheckUserRightByMenuCodeResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Boolean wrapper, so it can be null besides true and false, and callers that unbox it must
	 * handle null.
	 */
	private Boolean flag;

	private String menuCode;

	private String userId;

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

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

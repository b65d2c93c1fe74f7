/*
 * Wraps one menu URL string in a serializable object; the value is kept exactly as set.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetUserRightByUserIdOrOrgIdResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuUrl;

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

}

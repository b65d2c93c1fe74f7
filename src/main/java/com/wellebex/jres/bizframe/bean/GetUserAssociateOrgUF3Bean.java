/*
 * Wraps one user id in a serializable object; the value is stored and returned unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetUserAssociateOrgUF3Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

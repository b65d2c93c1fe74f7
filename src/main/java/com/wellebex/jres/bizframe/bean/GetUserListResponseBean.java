/*
 * Serializable pair of user id and user name; the two strings are set independently, so a row may
 * carry one without the other.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetUserListResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}

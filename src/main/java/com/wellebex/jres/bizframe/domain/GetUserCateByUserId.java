/*
 * Serializable value object carrying a single user id; serialVersionUID is fixed at 1.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

/**
 * GetUserCateByUserId 值对象
 */
public class GetUserCateByUserId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Condition of the user login query: the user whose login records are asked for.
 */
public class GetUserLoginByUserBean implements Serializable {

	/**
	 * Fixed at 1 so older serialized forms remain readable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

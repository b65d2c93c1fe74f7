package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Condition of the subordinate users query: the user whose subordinates are listed.
 */
public class GetSubordinateUsersBean implements Serializable {

	/**
	 * Kept at 1 so serialized forms stay compatible when fields change.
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

/*
 * Serializable filter of user ids and statuses, each held as a String array that starts null.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class SearchUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] userIds;

	private String[] status;

	/**
	 * Returns the array itself, not a copy, so writes into it change this bean.
	 */
	public String[] getUserIds() {
		return userIds;
	}

	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

	public String[] getStatus() {
		return status;
	}

	public void setStatus(String[] status) {
		this.status = status;
	}

}

/*
 * Request side of an org-code lookup: a single user id, stored and returned unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetOrgCodeByUserIdReqBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

/*
 * Holds two user ids in one serializable object; the two fields are independent, and neither
 * setter checks, trims or compares them.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetTwoUserTenantInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId1;

	private String userId2;

	public String getUserId1() {
		return userId1;
	}

	public void setUserId1(String userId1) {
		this.userId1 = userId1;
	}

	public String getUserId2() {
		return userId2;
	}

	public void setUserId2(String userId2) {
		this.userId2 = userId2;
	}

}

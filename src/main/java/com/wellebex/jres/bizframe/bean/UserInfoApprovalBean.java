/*
 * Holds a user's id, name and organisation id together with two status codes, userStatus and
 * rightStatus, as plain Strings. It implements Serializable directly and extends no base class, so
 * only these five fields are carried.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user info approval": the fields its callers fill and read.
 */
public class UserInfoApprovalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgId;

	/**
	 * Kept apart from userStatus; the two codes are set and read independently.
	 */
	private String rightStatus;

	private String userId;

	private String userName;

	private String userStatus;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRightStatus() {
		return rightStatus;
	}

	public void setRightStatus(String rightStatus) {
		this.rightStatus = rightStatus;
	}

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

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
}

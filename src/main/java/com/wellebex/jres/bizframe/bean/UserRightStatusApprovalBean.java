/*
 * Sets a user's current right status beside a second right status, each a code with a display
 * name, along with the user's id and name and the organisation id and name. Only fields with
 * accessors; nothing compares the two statuses or fills a name from its code.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user right status approval": the fields its callers fill and read.
 */
public class UserRightStatusApprovalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * currRightStatus and rightStatus are independent fields; the class does not require them to
	 * differ or to come from the same set of codes.
	 */
	private String currRightStatus;

	private String currRightStatusName;

	private String orgId;

	private String orgName;

	private String rightStatus;

	/**
	 * Set separately from rightStatus, so a stale name stays if only the code is changed.
	 */
	private String rightStatusName;

	private String userId;

	private String userName;

	public String getCurrRightStatus() {
		return currRightStatus;
	}

	public void setCurrRightStatus(String currRightStatus) {
		this.currRightStatus = currRightStatus;
	}

	public String getCurrRightStatusName() {
		return currRightStatusName;
	}

	public void setCurrRightStatusName(String currRightStatusName) {
		this.currRightStatusName = currRightStatusName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getRightStatus() {
		return rightStatus;
	}

	public void setRightStatus(String rightStatus) {
		this.rightStatus = rightStatus;
	}

	public String getRightStatusName() {
		return rightStatusName;
	}

	public void setRightStatusName(String rightStatusName) {
		this.rightStatusName = rightStatusName;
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
}

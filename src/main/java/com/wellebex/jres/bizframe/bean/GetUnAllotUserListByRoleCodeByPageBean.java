/*
 * Holds four independent strings, each declared just above its own getter and setter; none is
 * checked, so null values are kept exactly as given.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One row of the query of users not allotted to a role.
 */
public class GetUnAllotUserListByRoleCodeByPageBean implements Serializable {

	/**
	 * Fixed at 1L; changing it makes forms of this class serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private String orgId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	private String orgName;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}

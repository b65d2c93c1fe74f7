/*
 * Serializable holder of four String fields and a list of ApplyRoleBean for one user; the
 * accessors only store and return, the list by reference.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyUserStopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String orgId;

	private String orgName;

	private String userId;

	/**
	 * Null until set, so a reader that iterates it without a null check throws
	 * NullPointerException on a bean whose list was never filled.
	 */
	private List<ApplyRoleBean> roleList;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<ApplyRoleBean> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<ApplyRoleBean> roleList) {
		this.roleList = roleList;
	}

}

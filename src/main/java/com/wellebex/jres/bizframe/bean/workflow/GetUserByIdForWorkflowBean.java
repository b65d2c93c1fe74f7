/*
 * Serializable answer of a workflow user lookup: the user's id, names, contact details, type,
 * status and lock status, the tenant, the organisation id and names, and the superior's id and
 * name. Each field is a String with a plain getter and setter, so the bean only carries what its
 * filler sets and derives nothing itself.
 */
package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Answer item of the workflow jobs: get user by id for workflow.
 */
public class GetUserByIdForWorkflowBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Its name partner superiorUserName is a separate field. Nothing here keeps the two in step,
	 * so the code filling the bean sets both.
	 */
	private String superiorUserId;

	private String userId;

	private String email;

	/**
	 * Held beside orgName rather than derived from it, so each name field must be filled on its
	 * own.
	 */
	private String langOrgName;

	private String langUserName;

	/**
	 * A String separate from userStatus; the bean neither checks values nor relates the two
	 * fields.
	 */
	private String lockStatus;

	private String mobile;

	private String orgId;

	private String orgName;

	private String superiorUserName;

	private String tenantId;

	private String userName;

	private String userStatus;

	private String userType;

	public String getSuperiorUserId() {
		return superiorUserId;
	}

	public void setSuperiorUserId(String superiorUserId) {
		this.superiorUserId = superiorUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLangOrgName() {
		return langOrgName;
	}

	public void setLangOrgName(String langOrgName) {
		this.langOrgName = langOrgName;
	}

	public String getLangUserName() {
		return langUserName;
	}

	public void setLangUserName(String langUserName) {
		this.langUserName = langUserName;
	}

	public String getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getSuperiorUserName() {
		return superiorUserName;
	}

	public void setSuperiorUserName(String superiorUserName) {
		this.superiorUserName = superiorUserName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}

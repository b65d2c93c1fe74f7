/*
 * Gathers a user's login details: id, name, a password field, email, organisation id and name, an
 * SSO organisation code, a right status, the current language and the last login date and time.
 * Every member is a plain field with a getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user login": the fields its callers fill and read. It is also the user cache entry that
 * readers take as a user (name, email, organisation).
 */
public class UserLoginBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain String; no language values are checked here.
	 */
	private String currLanguage;

	/**
	 * Date and time are held as two separate Long values rather than one timestamp; their encoding
	 * is not fixed in this class, and both are null until set.
	 */
	private Long lastLoginDate;

	private Long lastLoginTime;

	private String orgId;

	private String rightStatus;

	/**
	 * Stored and returned exactly as set; no transformation happens in this class.
	 */
	private String userPwd;

	private String userId;

	private String userName;

	private String email;

	private String orgName;

	/**
	 * Separate field from orgId; the class does not relate the two.
	 */
	private String ssoOrgCode;

	public String getCurrLanguage() {
		return currLanguage;
	}

	public void setCurrLanguage(String currLanguage) {
		this.currLanguage = currLanguage;
	}

	public Long getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Long lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public Long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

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

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}
}

/*
 * Holds a user's current language and last login date and time under a user id, the same fields
 * TSysUserLogin persists minus the failure data; it carries no table or key annotations, so it is
 * a plain serializable value, not a mapped row.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

/**
 * TSysUserCache 值对象
 */
public class TSysUserCache implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String currLanguage;

	private Long lastLoginDate;

	private Long lastLoginTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

}

/*
 * Maps the tsys_user_login row for one user, keeping the current language, a count of failed
 * logins and last login and last failure values as nullable boxed numbers behind plain accessors;
 * TSysUserCache carries the same userId, language and last login fields without the failure data.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_user_login 的实体
 */
@Table(name = "tsys_user_login")
public class TSysUserLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	private String currLanguage;

	/**
	 * A null count is distinct from zero here; code that unboxes it to int must handle null first.
	 */
	private Integer loginFailTimes;

	private Long lastLoginDate;

	private Long lastFailDate;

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

	public Integer getLoginFailTimes() {
		return loginFailTimes;
	}

	public void setLoginFailTimes(Integer loginFailTimes) {
		this.loginFailTimes = loginFailTimes;
	}

	public Long getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Long lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public Long getLastFailDate() {
		return lastFailDate;
	}

	public void setLastFailDate(Long lastFailDate) {
		this.lastFailDate = lastFailDate;
	}

	public Long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

}

/*
 * Describes one online session of a user: the user's id, name, operator code and organisation
 * name, the host, the session id next to an encryptSessionId, and the last login time. Only fields
 * and accessors.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Bean "user online bo": the fields its callers fill and read.
 */
public class UserOnlineBo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String host;

	private String operatorCode;

	private String orgName;

	private String sessionId;

	private String userId;

	private String userName;

	/**
	 * Set separately from sessionId; this class does not derive one from the other, so callers
	 * keep the two in step.
	 */
	private String encryptSessionId;

	/**
	 * java.util.Date is mutable and is stored and returned by reference, so changing the returned
	 * Date changes this object's value too.
	 */
	private Date lastLoginTime;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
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

	public String getEncryptSessionId() {
		return encryptSessionId;
	}

	public void setEncryptSessionId(String encryptSessionId) {
		this.encryptSessionId = encryptSessionId;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}

/*
 * Holds a status and a role code next to four String arrays of user, role and status ids, one of
 * them named userIdsTemp, plus operatorCodeList as one String. Arrays are stored and returned by
 * reference, so changes a caller makes to a returned array show up in this object.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user menu permission": the fields its callers fill and read.
 */
public class UserMenuPermissionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Despite its name a single String, not a list type; any splitting into codes happens outside
	 * this class.
	 */
	private String operatorCodeList;

	private String operatorStatus;

	private String roleCode;

	/**
	 * Null until set; nothing keeps its length in step with roleIds or statusIds.
	 */
	private String[] userIds;

	private String[] roleIds;

	private String[] statusIds;

	private String[] userIdsTemp;

	public String getOperatorCodeList() {
		return operatorCodeList;
	}

	public void setOperatorCodeList(String operatorCodeList) {
		this.operatorCodeList = operatorCodeList;
	}

	public String getOperatorStatus() {
		return operatorStatus;
	}

	public void setOperatorStatus(String operatorStatus) {
		this.operatorStatus = operatorStatus;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String[] getUserIds() {
		return userIds;
	}

	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

	public String[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String[] roleIds) {
		this.roleIds = roleIds;
	}

	public String[] getStatusIds() {
		return statusIds;
	}

	public void setStatusIds(String[] statusIds) {
		this.statusIds = statusIds;
	}

	public String[] getUserIdsTemp() {
		return userIdsTemp;
	}

	public void setUserIdsTemp(String[] userIdsTemp) {
		this.userIdsTemp = userIdsTemp;
	}
}

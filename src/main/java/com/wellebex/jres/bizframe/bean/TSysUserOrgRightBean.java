/*
 * Extends the TSysUserOrgRight fields with request extras: page number and size, a recovery type
 * with its rights as JSON text, and the user's organisation, status and type, each code paired
 * with a display name. It holds no logic, only fields with getters and setters.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;

/**
 * The fields of TSysUserOrgRight with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysUserOrgRightBean extends TSysUserOrgRight {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer, so a request that omits the page number leaves null here rather than 0;
	 * readers must check for null before unboxing.
	 */
	private Integer pageNo;

	private Integer pageSize;

	/**
	 * Held as raw JSON text; nothing in this class parses or validates it.
	 */
	private String recoveryRightsJson;

	private String recoveryType;

	private String userOrgId;

	private String userStatus;

	private String userType;

	private String userOrgName;

	/**
	 * Display name kept beside the userStatus code; the two are set separately, so nothing keeps
	 * them in step.
	 */
	private String userStatusName;

	private String userTypeName;

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getRecoveryRightsJson() {
		return recoveryRightsJson;
	}

	public void setRecoveryRightsJson(String recoveryRightsJson) {
		this.recoveryRightsJson = recoveryRightsJson;
	}

	public String getRecoveryType() {
		return recoveryType;
	}

	public void setRecoveryType(String recoveryType) {
		this.recoveryType = recoveryType;
	}

	public String getUserOrgId() {
		return userOrgId;
	}

	public void setUserOrgId(String userOrgId) {
		this.userOrgId = userOrgId;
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

	public String getUserOrgName() {
		return userOrgName;
	}

	public void setUserOrgName(String userOrgName) {
		this.userOrgName = userOrgName;
	}

	public String getUserStatusName() {
		return userStatusName;
	}

	public void setUserStatusName(String userStatusName) {
		this.userStatusName = userStatusName;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
}

/*
 * Links one user code to a roleCodes string within an org, with a right flag and caller context
 * fields. roleCodes is a single String, so several codes must arrive packed in it and the reader
 * must split them. Only the six context fields carry JPA @Transient; the first four do not.
 */
package com.wellebex.jres.bizframe.bean;

import javax.persistence.Transient;

public class RoleOrgUserBean {

	private String userCode;

	private String roleCodes;

	private String orgId;

	private String rightFlag;

	@Transient
	private String operatorCode;

	@Transient
	private String userToken;

	@Transient
	private String tenantId;

	@Transient
	private String systemNo;

	@Transient
	private String ipAddr;

	@Transient
	private String ip;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}

/*
 * Holds one fictitious user's details: id, name, a password and its confirmation, a remark and the
 * owning org. It also holds the operator, tenant and system number that go with the request. Each
 * member is a plain field with an accessor pair and no logic.
 */
package com.wellebex.jres.bizframe.bean;

public class TSysFictitiousUser {

	//虚拟用户信息实体
	private String userId;
	private String userName;
	private String accessPassword;
	/**
	 * confirmPassword is stored separately from accessPassword, and this class never compares the
	 * two.
	 */
	private String confirmPassword;
	private String remark;
	private String orgId;// 所属机构
	/**
	 * The accessors for operatorCode, tenantId and systemNo come first below; method order has no
	 * effect.
	 */
	private String operatorCode; 
	private String tenantId; 
	private String systemNo;// 系统编号
	
	public String getOperatorCode() {
		return operatorCode;
	}
	public String getTenantId() {
		return tenantId;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getAccessPassword() {
		return accessPassword;
	}
	public String getConfirmPassword() {
		return confirmPassword;
	}
	public String getRemark() {
		return remark;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setAccessPassword(String accessPassword) {
		this.accessPassword = accessPassword;
	}
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
}

/*
 * Links a role code to a product code together with a kind code, an operation code and a grant
 * type, which are the values persisted to tsys_role_fund. No field is marked @Id. The @Transient
 * fields carry caller context and are not written to the table.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 角色产品
 */
@Table(name = "tsys_role_fund")
public class TSysRoleFund implements Serializable {
	/**
	 * Fixed serial version; changing it breaks deserialization of instances serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = -3840236156712481480L;
	/**
	 * 角色编码
	 */
	private String roleCode;
	/**
	 * 产品代码
	 */
	private String fundCode;
	/**
	 * 种类编码
	 */
	private String kindCode;
	/**
	 * 操作编码
	 */
	private String rightCode;
	/**
	 * 授权类型
	 */
	private String rightType;
	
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
	
	//操作员端ip地址
	@Transient
	private String ip;
	
	/**
	 * ip and ipAddr are separate fields; setting one leaves the other unchanged.
	 */
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * rightCode and rightType are persisted alongside roleCode, fundCode and kindCode; the setters
	 * store any value, null included.
	 */
	public String getRightCode() {
		return rightCode;
	}
	public String getRightType() {
		return rightType;
	}
	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}
	public void setRightType(String rightType) {
		this.rightType = rightType;
	}
	public String getRoleCode() {
		return roleCode;
	}
	public String getFundCode() {
		return fundCode;
	}
	public String getKindCode() {
		return kindCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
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

}

package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name="tsys_fund")
public class TSysFund implements Serializable {
	private static final long serialVersionUID = 810823728134014389L;

	private String fundCode;
	private String fundName;
	private String kindCode;
	/**
	 * A boxed Integer, so an unset order number reads back as null rather than 0, and unboxing it
	 * then throws NullPointerException.
	 */
	private Integer orderNo;
	private String remark;
	private String tenantId;  //租户ID
	@Transient
	private String systemNo;
	@Transient
	private String operatorCode;
	@Transient
	private String kindName;
	/**
	 * Defaults to the String "false", so getIsOpenTenant returns "false" until a caller sets
	 * another value.
	 */
	@Transient
	private String isOpenTenant="false";
	@Transient
	private String tenantCode;
	
	@Transient
	private String userToken;
	@Transient
	private String ipAddr;
	
	/**
	 * ip and ipAddr are separate fields; setting one leaves the other unchanged.
	 */
	@Transient
	private String ip;
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
	public String getIsOpenTenant() {
		return isOpenTenant;
	}
	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}
	public String getFundCode() {
		return fundCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public String getKindCode() {
		return kindCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	public Integer getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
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
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	
}

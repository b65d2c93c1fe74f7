/*
 * Maps rows of table tsys_license_info to a serializable bean with plain get/set pairs and no
 * logic. Five fields are stored, keyed by licenseId. The remaining fields are marked @Transient
 * and carry request context (operator, token, tenant, system number, addresses) plus a row id and
 * a flag that are not mapped to columns.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_license_info")
public class TSysLicenseInfo implements Serializable {
	private static final long serialVersionUID = 2437281542775941181L;

	/**
	 * Primary key, mapped explicitly to column license_id.
	 */
	@Id
	@Column(name = "license_id")
	private String licenseId;
	
	private String licenseType;

	/**
	 * An Integer rather than an int, so it stays null until set.
	 */
	private Integer moduleId;
	
	/**
	 * Also an Integer, so it can be null; this class does no parsing or range checking of it.
	 */
	private Integer validDate;

	private String businCaption;
	
	@Transient
	private String operatorCode;
	/**
	 * @return the operatorCode
	 */
	public String getOperatorCode() {
		return operatorCode;
	}
	/**
	 * @param operatorCode the operatorCode to set
	 */
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	/**
	 * Field declarations after the operatorCode accessors have no effect on behaviour; declaration
	 * order does not matter for the accessors.
	 */
	@Transient
	private String isNotLicense;
	/**
	 * Excluded from the table mapping, so any row id set here exists only on this instance.
	 */
	@Transient
    private String rowId;	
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
	
	
	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}


	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}
	/**
	 * @param userToken the userToken to set
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	/**
	 * @return the tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}
	/**
	 * @param tenantId the tenantId to set
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	/**
	 * @return the systemNo
	 */
	public String getSystemNo() {
		return systemNo;
	}
	/**
	 * @param systemNo the systemNo to set
	 */
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	/**
	 * @return the ipAddr
	 */
	public String getIpAddr() {
		return ipAddr;
	}
	/**
	 * @param ipAddr the ipAddr to set
	 */
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public String getLicenseId() {
		return licenseId;
	}
	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public Integer getModuleId() {
		return moduleId;
	}
	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}
	public Integer getValidDate() {
		return validDate;
	}
	public void setValidDate(Integer validDate) {
		this.validDate = validDate;
	}
	public String getBusinCaption() {
		return businCaption;
	}
	public void setBusinCaption(String businCaption) {
		this.businCaption = businCaption;
	}
	public String getIsNotLicense() {
		return isNotLicense;
	}
	public void setIsNotLicense(String isNotLicense) {
		this.isNotLicense = isNotLicense;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	
}

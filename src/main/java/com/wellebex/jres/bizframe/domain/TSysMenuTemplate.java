/*
 * Maps rows of table tsys_menu_template to a serializable bean with plain get/set pairs. The only
 * logic is in getStatus, which reduces the stored status to "1" or "2". The @Transient fields hold
 * a status name, tenant code and request context and are not mapped to columns.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_menu_template")
public class TSysMenuTemplate implements Serializable{
	private static final long serialVersionUID = -4354738217606942689L;
	
	/**
	 * Primary key, mapped explicitly to column menu_template_code.
	 */
	@Id
	@Column(name = "menu_template_code")
	private String menuTemplateCode;
	private String menuTemplateName;
	private String menuTemplateType;
	private String kindCode;
	/**
	 * Stored tenantId is separate from the transient tenantCode; setting one does not change the
	 * other.
	 */
	private String tenantId;
	/**
	 * Holds whatever setStatus received; only getStatus normalizes it.
	 */
	private String status;
	/**
	 * Not filled from status by this class, so it can disagree with getStatus unless callers set
	 * both.
	 */
	@Transient
	private String statusName;
	@Transient
	private String systemNo;
	@Transient
	private String operatorCode;
	@Transient
	private String tenantCode;
	@Transient
	private String userToken;
	
	@Transient
	private String ipAddr;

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
	public String getMenuTemplateCode() {
		return menuTemplateCode;
	}
	public String getKindCode() {
		return kindCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	/**
	 * Returns "1" only when the stored value equals "1"; null, "", "0" or "3" all read back as
	 * "2", so a bean set with "0" reports "2".
	 */
	public String getStatus() {
		// Testing null first lets the || skip the equals call, which would throw a
		// NullPointerException on a null status.
		if(null == status || !status.equals("1")){
			return "2";
		}
		
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMenuTemplateName() {
		return menuTemplateName;
	}
	public void setMenuTemplateName(String menuTemplateName) {
		this.menuTemplateName = menuTemplateName;
	}
	public String getMenuTemplateType() {
		return menuTemplateType;
	}
	public void setMenuTemplateType(String menuTemplateType) {
		this.menuTemplateType = menuTemplateType;
	}
	public void setMenuTemplateCode(String menuTemplateCode) {
		this.menuTemplateCode = menuTemplateCode;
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
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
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

}

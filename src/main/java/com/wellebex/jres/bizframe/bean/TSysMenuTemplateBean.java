/*
 * Request and display bean for a menu template. It holds paging, the template's code, name, type,
 * kind, status and tenant, their display names, a multi-tenant flag, and caller context. It is
 * Serializable with no transient fields, so every value, including userToken and both IP fields,
 * travels with a serialized copy. No method does more than read or write one field.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class TSysMenuTemplateBean implements Serializable{

	private static final long serialVersionUID = -6904035180475908251L;
	
	/**
	 * pageNo and pageSize default to 1 and 10 when a caller never sets them.
	 */
	private Integer pageNo = 1;
    
    private Integer pageSize = 10;

    /**
     * menuTemplateCodes is a separate String from the single menuTemplateCode, and setting one
     * never changes the other.
     */
    private String menuTemplateCodes;
    
    private String kindName;
   
    private String tenantName;

    private String menuTemplateCode;

    private String menuTemplateName;

    private String menuTemplateType;

    private String kindCode;

    private String status;

    private String tenantCode;
    
    /**
     * statusName and menuTemplateTypeName are separate from status and menuTemplateType. Nothing
     * here derives one from the other, so each must be set on its own.
     */
    private String statusName;
    
    private String menuTemplateTypeName;

    /**
     * A String, not a boolean, starting as "false". Checks must compare text, so "FALSE" or null
     * would not equal it.
     */
    private String isMenuTemplateToManyTenant = "false";
    
    private String operatorCode;

    private String userToken;
    
	private String tenantId;

	private String systemNo;// 系统编号
	
	/**
	 * ipAddr and ip are separate fields, and nothing here keeps them in step.
	 */
	private String ipAddr;
	
	private String ip;
    
	public String getOperatorCode() {
		return operatorCode;
	}
	
	public String getUserToken() {
		return userToken;
	}
	
	public String getTenantId() {
		return tenantId;
	}
	
	public String getSystemNo() {
		return systemNo;
	}
	
	public String getIpAddr() {
		return ipAddr;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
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

	public String getStatus() {
		return status;
	}

	public void setMenuTemplateCode(String menuTemplateCode) {
		this.menuTemplateCode = menuTemplateCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getKindName() {
		return kindName;
	}
	
	public String getTenantName() {
		return tenantName;
	}
	
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	
	public Integer getPageNo() {
		return pageNo;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public String getMenuTemplateCodes() {
		return menuTemplateCodes;
	}
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public void setMenuTemplateCodes(String menuTemplateCodes) {
		this.menuTemplateCodes = menuTemplateCodes;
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
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getMenuTemplateTypeName() {
		return menuTemplateTypeName;
	}
	public void setMenuTemplateTypeName(String menuTemplateTypeName) {
		this.menuTemplateTypeName = menuTemplateTypeName;
	}
	public String getIsMenuTemplateToManyTenant() {
		return isMenuTemplateToManyTenant;
	}
	public void setIsMenuTemplateToManyTenant(String isMenuTemplateToManyTenant) {
		this.isMenuTemplateToManyTenant = isMenuTemplateToManyTenant;
	}
}

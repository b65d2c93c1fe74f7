/*
 * Carries the inputs for copying a menu template: the source and target template codes, a kind
 * code, a tenant, the operator and a system number; accessors only store and return them.
 */
package com.wellebex.jres.bizframe.bean;

public class MenuTemplateCopy {
	/**
	 * 要拷贝的旧菜单模板
	 */
	private String oldMenuTemplateCode;
	/**
	 * 拷贝后的新菜单模板
	 */
	private String newMenuTemplateCode;
	/**
	 * 人员类型
	 */
	private String kindCode;
	/**
	 * 所属租户
	 */
	private String tenantId;
	/**
	 * 操作人
	 */
	private String operatorCode;
	/**
	 * 所属系统
	 */
	private String systemNo;
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	/**
	 * Nothing here checks that the new code differs from the old one or that either is set; those
	 * checks are left to callers.
	 */
	public String getNewMenuTemplateCode() {
		return newMenuTemplateCode;
	}
	public void setNewMenuTemplateCode(String newMenuTemplateCode) {
		this.newMenuTemplateCode = newMenuTemplateCode;
	}
	
	public String getOldMenuTemplateCode() {
		return oldMenuTemplateCode;
	}
	public String getKindCode() {
		return kindCode;
	}
	public String getTenantId() {
		return tenantId;
	}
	public String getOperatorCode() {
		return operatorCode;
	}
	public void setOldMenuTemplateCode(String oldMenuTemplateCode) {
		this.oldMenuTemplateCode = oldMenuTemplateCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	
}

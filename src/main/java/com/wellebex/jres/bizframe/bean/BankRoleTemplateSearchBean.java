/*
 * Mutable holder of role-template search criteria: template id, parent tree code, role level, role
 * code and operation type. Each field is a String with a plain getter and setter and no
 * validation, so any of them can stay null.
 */
package com.wellebex.jres.bizframe.bean;

public class BankRoleTemplateSearchBean {
	/**
	 * 角色模板主键ID
	 */
	private String roleTemplateId;
	/**
	 * 上级角色code
	 */
	private String parentTreeCode;
	/**
	 * 角色级别
	 */
	private String roleLevel;
	/**
	 * 角色编码
	 */
	private String roleCode;
	/**
	 * 操作级别
	 */
	private String optType;
	/**
	 * Accessors pass values through unchanged, and null or empty strings are stored exactly as
	 * given.
	 */
	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public String getParentTreeCode() {
		return parentTreeCode;
	}
	public void setParentTreeCode(String parentTreeCode) {
		this.parentTreeCode = parentTreeCode;
	}
	public String getRoleTemplateId() {
		return roleTemplateId;
	}
	public void setRoleTemplateId(String roleTemplateId) {
		this.roleTemplateId = roleTemplateId;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public String getOptType() {
		return optType;
	}
	public void setOptType(String optType) {
		this.optType = optType;
	}
	
	
}

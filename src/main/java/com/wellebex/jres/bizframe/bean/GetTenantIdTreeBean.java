/*
 * Query condition for a tenant tree that adds tenant code, name and parent id, two string flags
 * and two collections of tenant ids to the fields inherited from BaseBean. Every member is a plain
 * getter or setter with no checks, so unset values stay null.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

public class GetTenantIdTreeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String tenantCode;

	private String tenantName;

	private String parentId;

	/**
	 * A flag held as a string, not a boolean; no value is checked here.
	 */
	private String isNull;

	/**
	 * The array is stored and returned by reference, so a change a caller makes to it after
	 * setting or getting shows up in this bean too.
	 */
	private String[] childTenantIds;

	/**
	 * Stored and returned by reference like the array above, and null until set, so readers check
	 * it before iterating.
	 */
	private List<String> parentTenantList;

	private String isSelfTenant;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	public String[] getChildTenantIds() {
		return childTenantIds;
	}

	public void setChildTenantIds(String[] childTenantIds) {
		this.childTenantIds = childTenantIds;
	}

	public List<String> getParentTenantList() {
		return parentTenantList;
	}

	public void setParentTenantList(List<String> parentTenantList) {
		this.parentTenantList = parentTenantList;
	}

	public String getIsSelfTenant() {
		return isSelfTenant;
	}

	public void setIsSelfTenant(String isSelfTenant) {
		this.isSelfTenant = isSelfTenant;
	}

}

/*
 * Serializable node of a tenant tree that holds identity, logo, status and display fields, plus a
 * children list of the same type that lets nodes nest. It has no logic: every member is a plain
 * getter or setter, and all fields start null.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;
import java.util.List;

/**
 * TSysTenantTreeNode 值对象
 */
public class TSysTenantTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String logo;

	private String tenantId;

	/**
	 * Boxed Booleans, so leaf and expand may be null as well as true or false, and unboxing a null
	 * into boolean throws.
	 */
	private Boolean leaf;

	/**
	 * The getter returns and the setter stores this list reference itself, so changes made through
	 * either are shared with the caller.
	 */
	private List<TSysTenantTreeNode> children;

	private String logoExistsStatus;

	private String parentId;

	private Boolean expand;

	private String tenantStatus;

	private String tenantStatusName;

	/** 树节点显示名称（租户名称） */
	private String title;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	public List<TSysTenantTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TSysTenantTreeNode> children) {
		this.children = children;
	}

	public String getLogoExistsStatus() {
		return logoExistsStatus;
	}

	public void setLogoExistsStatus(String logoExistsStatus) {
		this.logoExistsStatus = logoExistsStatus;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Boolean getExpand() {
		return expand;
	}

	public void setExpand(Boolean expand) {
		this.expand = expand;
	}

	public String getTenantStatus() {
		return tenantStatus;
	}

	public void setTenantStatus(String tenantStatus) {
		this.tenantStatus = tenantStatus;
	}

	public String getTenantStatusName() {
		return tenantStatusName;
	}

	public void setTenantStatusName(String tenantStatusName) {
		this.tenantStatusName = tenantStatusName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

/*
 * Serializable node of a role tree. It carries role, organization and auth-type facts together
 * with generic id, title and leaf fields. Nodes nest through the children list, so one root object
 * can hold a whole tree. Every field starts null and is stored as given. Nothing keeps leaf
 * consistent with whether children is empty, or id consistent with roleCode or orgId.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class RoleTreeResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	private String roleName;

	/**
	 * Boxed Integer kept beside its display name. The two are set separately, so nothing keeps
	 * them matched.
	 */
	private Integer roleFlag;

	private String roleFlagName;

	private String orgId;

	private String orgName;

	private String isRole;

	private String authType;

	private String authTypeName;

	/**
	 * Boxed Boolean, null until set. Testing it with a plain if unboxes it and throws a
	 * NullPointerException when null.
	 */
	private Boolean leaf;

	private String id;

	private String title;

	/**
	 * Null, not an empty list, until set. Walking the tree must check for null at each level.
	 */
	private List<RoleTreeResultBean> children;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Integer getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(Integer roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getIsRole() {
		return isRole;
	}

	public void setIsRole(String isRole) {
		this.isRole = isRole;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getAuthTypeName() {
		return authTypeName;
	}

	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this node's
	 * subtree.
	 */
	public List<RoleTreeResultBean> getChildren() {
		return children;
	}

	public void setChildren(List<RoleTreeResultBean> children) {
		this.children = children;
	}

}

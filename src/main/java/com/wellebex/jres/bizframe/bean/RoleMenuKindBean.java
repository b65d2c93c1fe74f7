/*
 * Serializable record that ties a menu to a role under a kind, with the tree index, menu, tab,
 * sub-trans and role names for display. All eight fields are Strings that start null and are
 * stored unchecked by plain setters.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class RoleMenuKindBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuCode;

	private String roleCode;

	private String kindName;

	/**
	 * Kept as a String, so any ordering done on it compares text, not numbers: "10" sorts before
	 * "9".
	 */
	private String treeIdx;

	private String menuName;

	private String tabName;

	/**
	 * A single String despite the plural name. The bean neither joins nor splits it.
	 */
	private String subTransNames;

	private String roleName;

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getTreeIdx() {
		return treeIdx;
	}

	public void setTreeIdx(String treeIdx) {
		this.treeIdx = treeIdx;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getSubTransNames() {
		return subTransNames;
	}

	public void setSubTransNames(String subTransNames) {
		this.subTransNames = subTransNames;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

}

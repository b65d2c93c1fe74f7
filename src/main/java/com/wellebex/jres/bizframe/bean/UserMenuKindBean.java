/*
 * Describes one menu as seen by one user: the user's id and name, the menu code and name, a kind
 * name, a tab name, a tree index, and roleNames and subTransNames, all as Strings. Only fields
 * with accessors; nothing is computed.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user menu kind": the fields its callers fill and read.
 */
public class UserMenuKindBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kindName;

	private String menuCode;

	private String menuName;

	/**
	 * A single String, not a list; if several names are held, how they are joined is up to the
	 * caller that fills it.
	 */
	private String roleNames;

	private String subTransNames;

	private String tabName;

	/**
	 * Kept as a String, so ordering by it compares text, where "10" sorts before "9".
	 */
	private String treeIdx;

	private String userId;

	private String userName;

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public String getSubTransNames() {
		return subTransNames;
	}

	public void setSubTransNames(String subTransNames) {
		this.subTransNames = subTransNames;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTreeIdx() {
		return treeIdx;
	}

	public void setTreeIdx(String treeIdx) {
		this.treeIdx = treeIdx;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

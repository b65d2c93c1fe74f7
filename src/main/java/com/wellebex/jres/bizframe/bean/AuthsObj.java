/*
 * Serializable holder of a list of MenuTreeNode and three String fields; the accessors only store
 * and return, the list by reference.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class AuthsObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serializing this object writes every node of the list, so it works only if MenuTreeNode is
	 * serializable.
	 */
	private List<MenuTreeNode> menuList;

	private String hasAuthTransStr;

	private String searchStr;

	private String hasAuthRoleStr;

	public List<MenuTreeNode> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MenuTreeNode> menuList) {
		this.menuList = menuList;
	}

	public String getHasAuthTransStr() {
		return hasAuthTransStr;
	}

	public void setHasAuthTransStr(String hasAuthTransStr) {
		this.hasAuthTransStr = hasAuthTransStr;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getHasAuthRoleStr() {
		return hasAuthRoleStr;
	}

	public void setHasAuthRoleStr(String hasAuthRoleStr) {
		this.hasAuthRoleStr = hasAuthRoleStr;
	}

}

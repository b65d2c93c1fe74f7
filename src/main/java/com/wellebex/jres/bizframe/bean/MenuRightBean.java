/*
 * Holds lists of kind codes, menu codes, role ids and user ids plus two string flags on top of
 * BaseBean's fields, each with a plain getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

public class MenuRightBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Every list here is stored and returned by reference and starts as null, so callers set a
	 * list before iterating what the getter returns.
	 */
	private List<String> kindCodes;

	private List<String> menuCodes;

	private List<String> roleIds;

	/**
	 * Held as a string, not a boolean, and unchecked.
	 */
	private String rightFlag;

	/**
	 * A plain string flag stored as given.
	 */
	private String opertaorType;

	private List<String> userIds;

	public List<String> getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(List<String> kindCodes) {
		this.kindCodes = kindCodes;
	}

	public List<String> getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(List<String> menuCodes) {
		this.menuCodes = menuCodes;
	}

	public List<String> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getOpertaorType() {
		return opertaorType;
	}

	public void setOpertaorType(String opertaorType) {
		this.opertaorType = opertaorType;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

}

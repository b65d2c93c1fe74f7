/*
 * Carries a list of TimeMenuTreeNode entries and a rightList string as one serializable value,
 * with no logic of its own.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class TimeAuthObj implements Serializable {
	private static final long serialVersionUID = -2021739535813718641L;

	private List<TimeMenuTreeNode> menuList;

	/**
	 * A single String, not a collection; any splitting of it is left to the caller.
	 */
	private String rightList;

	public List<TimeMenuTreeNode> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<TimeMenuTreeNode> menuList) {
		this.menuList = menuList;
	}

	public String getRightList() {
		return rightList;
	}

	public void setRightList(String rightList) {
		this.rightList = rightList;
	}
}

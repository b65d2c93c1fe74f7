/*
 * Serializable pair of a list of NewMenuTreeNode menu nodes and a rights value held as one String.
 * Both fields are null until set and are stored by reference.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class NewAuthsObj implements Serializable {
	private static final long serialVersionUID = 478890775023212909L;
	public List<NewMenuTreeNode> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<NewMenuTreeNode> menuList) {
		this.menuList = menuList;
	}

	public String getRightList() {
		return rightList;
	}

	public void setRightList(String rightList) {
		this.rightList = rightList;
	}

	private List<NewMenuTreeNode> menuList;
	private String rightList;
}

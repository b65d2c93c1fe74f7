/*
 * Result bean extending BaseBean that carries a list of MenuTreeNode entries through a plain
 * getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

public class TreeRightReturnBean extends BaseBean{

	private static final long serialVersionUID = -9038371081737268045L;
	private List<MenuTreeNode> menuList;

	public List<MenuTreeNode> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MenuTreeNode> menuList) {
		this.menuList = menuList;
	}

}

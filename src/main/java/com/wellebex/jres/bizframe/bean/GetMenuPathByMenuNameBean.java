/*
 * Holds a menu name, menu code and menu path as three independent strings. The bean itself neither
 * computes the path nor looks up the code from the name.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetMenuPathByMenuNameBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuName;

	private String menuCode;

	private String menuPath;

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuPath() {
		return menuPath;
	}

	public void setMenuPath(String menuPath) {
		this.menuPath = menuPath;
	}

}

/*
 * Holds an old and a new menu code as two independent Strings; nothing here checks that they are
 * set or different.
 */
package com.wellebex.jres.bizframe.bean;

public class SetMenuRightByMenuCodeForO45Bean {
    private String menuCodeNew;
    private String menuCodeOld;

	public String getMenuCodeNew() {
		return menuCodeNew;
	}
	public void setMenuCodeNew(String menuCodeNew) {
		this.menuCodeNew = menuCodeNew;
	}
	public String getMenuCodeOld() {
		return menuCodeOld;
	}
	public void setMenuCodeOld(String menuCodeOld) {
		this.menuCodeOld = menuCodeOld;
	}

}

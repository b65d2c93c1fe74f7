/*
 * One exported row for a menu: the menu code, name and class, the transaction and sub-transaction
 * codes and names, the organisation name, and a map of role rights. Each field is independent, and
 * nothing here keeps a code in step with its name.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.Map;

public class ExportRoleRightBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuCode;

	private String menuName;

	private String transName;

	private String subTransName;

	private String orgName;

	private String menuClass;

	private String transCode;

	private String subTransCode;

	/**
	 * A String-to-String map stored by reference. Its keys and values are whatever the filler puts
	 * in, and a null map is allowed.
	 */
	private Map<String,String> roleRightMap;

	public String getMenuClass() {
		return menuClass;
	}

	public void setMenuClass(String menuClass) {
		this.menuClass = menuClass;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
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

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * Returns the same map object, so changes made through it alter this row.
	 */
	public Map<String,String> getRoleRightMap() {
		return roleRightMap;
	}

	public void setRoleRightMap(Map<String,String> roleRightMap) {
		this.roleRightMap = roleRightMap;
	}

}

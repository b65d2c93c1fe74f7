package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.Map;

public class ExportRoleRightBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuClass;

	private String transCode;

	private String subTransCode;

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

	public Map<String,String> getRoleRightMap() {
		return roleRightMap;
	}

	public void setRoleRightMap(Map<String,String> roleRightMap) {
		this.roleRightMap = roleRightMap;
	}

}

/*
 * Serializable holder of five String fields with plain accessors and none of the BaseBean fields.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class BankMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * parentCode is only a String and no reference to another BankMenu is kept, so no tree is
	 * built here; only the codes are held.
	 */
	private String parentCode;

	private String menuCode;

	private String menuName;

	private String transCode;

	private String subTransCode;

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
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

}

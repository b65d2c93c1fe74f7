/*
 * Request bean for menu queries. It adds tenant, kind, parent, menu, search-type, name and control
 * fields to BaseBean. Its constructor presets paging to page 1 with 10 rows. A single menu code
 * and an array of menu codes are held side by side, and nothing links them.
 */
package com.wellebex.jres.bizframe.bean;

public class SimpleMenuBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String isOpenTenant;

	private String kindCode;

	private String parentCode;

	private String isMenuTemplateToManyTenant;

	private String menuCode;

	private String searchType;

	private String menuName;

	/**
	 * Null until set. The getter returns this array itself, so changes made through it reach the
	 * bean.
	 */
	private String[] menuCodes;

	private String controlName;

	// Page 1 of 10 rows where the request gives no paging; the services page this bean as it is.
	public SimpleMenuBean() {
		// Runs before any setter a caller or binder applies, so values set later win. A request
		// that sets only pageNo=3 still keeps pageSize 10.
		setPageNo(1);
		setPageSize(10);
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getIsMenuTemplateToManyTenant() {
		return isMenuTemplateToManyTenant;
	}

	public void setIsMenuTemplateToManyTenant(String isMenuTemplateToManyTenant) {
		this.isMenuTemplateToManyTenant = isMenuTemplateToManyTenant;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String[] getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String[] menuCodes) {
		this.menuCodes = menuCodes;
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

}

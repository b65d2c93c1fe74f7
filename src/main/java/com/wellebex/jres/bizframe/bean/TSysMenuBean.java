/*
 * Extends a TSysMenu record with the extra values the menu jobs take: single and batch ids and
 * codes, a language, paging, placement targets, role and user batches, a JSON string of sub trans
 * entries, and facts about the calling terminal. Each field is a String or Integer behind a plain
 * getter/setter pair, starts as null and is stored as given.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMenu;

/**
 * The fields of TSysMenu with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysMenuBean extends TSysMenu {

	private static final long serialVersionUID = 1L;

	private String action;

	/**
	 * computerName, cpu, currMac, currVolserialNo and ip describe the calling terminal; callers
	 * fill them, and nothing in this bean reads or checks them.
	 */
	private String computerName;

	private String cpu;

	private String currMac;

	private String currVolserialNo;

	private String id;

	private String ip;

	private String kindCodes;

	private String lang;

	private String menuCodes;

	private String menuRightList;

	/**
	 * Unlike TSysLogBean and TSysRoleBean, paging here has no default, so page number and size are
	 * null until set.
	 */
	private Integer pageNo;

	private Integer pageSize;

	/**
	 * placeKindCode and placeMenuCode name a target kind and menu by code only; the bean does not
	 * look them up or check that they exist.
	 */
	private String placeKindCode;

	private String placeMenuCode;

	private String roleIds;

	/**
	 * Holds sub trans entries as raw JSON text; parsing it, and handling any parse failure,
	 * belongs to whoever reads it.
	 */
	private String subTransListJson;

	private String userIds;

	/**
	 * A second kind code carried beside the record's own fields; nothing here compares it with any
	 * other field.
	 */
	private String oldKindCode;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String menuCodes) {
		this.menuCodes = menuCodes;
	}

	public String getMenuRightList() {
		return menuRightList;
	}

	public void setMenuRightList(String menuRightList) {
		this.menuRightList = menuRightList;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getPlaceKindCode() {
		return placeKindCode;
	}

	public void setPlaceKindCode(String placeKindCode) {
		this.placeKindCode = placeKindCode;
	}

	public String getPlaceMenuCode() {
		return placeMenuCode;
	}

	public void setPlaceMenuCode(String placeMenuCode) {
		this.placeMenuCode = placeMenuCode;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getSubTransListJson() {
		return subTransListJson;
	}

	public void setSubTransListJson(String subTransListJson) {
		this.subTransListJson = subTransListJson;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getOldKindCode() {
		return oldKindCode;
	}

	public void setOldKindCode(String oldKindCode) {
		this.oldKindCode = oldKindCode;
	}
}

/*
 * Maps rows of table tsys_user_site_info, each a login site with its hardware and IP values, keyed
 * only by siteId. The @Transient fields serve as query and request input: paging values with
 * defaults, lists of ids, a login-search flag and the current client's machine values. The same
 * object can therefore serve as a stored record and as a search filter.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_site_info 的实体
 */
@Table(name = "tsys_user_site_info")
public class TSysUserSiteInfo implements Serializable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * siteId is the only key field, and userId below is a plain column, so nothing in the key
	 * stops one user from having several site rows.
	 */
	@Id
	private String siteId;

	private String wsCpu;

	private String volserialNo;

	private String siteName;

	private String userId;

	/**
	 * Persisted flag held as free text with no default or checked values.
	 */
	private String useFlag;

	private String mac;

	private String loginIp;

	// 以下为非持久化字段

	@Transient
	private Integer pageSize = 10;

	@Transient
	private String lastLoginTime;

	/**
	 * siteIds and siteUserIds are single Strings, while userIds further down is an array; any
	 * splitting of the strings is left to callers.
	 */
	@Transient
	private String siteIds;

	@Transient
	private String siteUserIds;

	@Transient
	private String computerName;

	/**
	 * pageNo starts at 1 and pageSize at 10, so both are non-null on a new object, but as Integer
	 * they can still be set to null.
	 */
	@Transient
	private Integer pageNo = 1;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	@Transient
	private String ip;

	@Transient
	private String currVolserialNo;

	@Transient
	private String cpu;

	/**
	 * Boolean wrapper with no default, so it has three states: null, true and false; unboxing null
	 * throws NullPointerException.
	 */
	@Transient
	private Boolean isSearchLogin;

	@Transient
	private String[] userIds;

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getWsCpu() {
		return wsCpu;
	}

	public void setWsCpu(String wsCpu) {
		this.wsCpu = wsCpu;
	}

	public String getVolserialNo() {
		return volserialNo;
	}

	public void setVolserialNo(String volserialNo) {
		this.volserialNo = volserialNo;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getSiteIds() {
		return siteIds;
	}

	public void setSiteIds(String siteIds) {
		this.siteIds = siteIds;
	}

	public String getSiteUserIds() {
		return siteUserIds;
	}

	public void setSiteUserIds(String siteUserIds) {
		this.siteUserIds = siteUserIds;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public Boolean getIsSearchLogin() {
		return isSearchLogin;
	}

	public void setIsSearchLogin(Boolean isSearchLogin) {
		this.isSearchLogin = isSearchLogin;
	}

	public String[] getUserIds() {
		return userIds;
	}

	/**
	 * Stores the caller's array reference without copying, so later changes to that array show
	 * through getUserIds.
	 */
	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

}

/*
 * Holds five string fields (site name, MAC, volume serial, login IP and CPU) plus a list of
 * UserSite entries. Each field is set and read independently, with no checks or defaults.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable itself instead of extending BaseBean, so it carries none of BaseBean's
 * fields.
 */
public class BatchInsertUserSiteInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String siteName;

	private String mac;

	private String volserialNo;

	private String loginIp;

	private String wsCpu;

	/**
	 * The setter keeps the caller's list reference and the getter returns that same object, so
	 * changes made through either side show up in the other.
	 */
	private List<UserSite> userSiteList;

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getVolserialNo() {
		return volserialNo;
	}

	public void setVolserialNo(String volserialNo) {
		this.volserialNo = volserialNo;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public String getWsCpu() {
		return wsCpu;
	}

	public void setWsCpu(String wsCpu) {
		this.wsCpu = wsCpu;
	}

	public List<UserSite> getUserSiteList() {
		return userSiteList;
	}

	public void setUserSiteList(List<UserSite> userSiteList) {
		this.userSiteList = userSiteList;
	}

}

/*
 * Serializable position record with a code, two names and the owning organisation's id and name;
 * each field is declared just above its own getter and setter, with no checks.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One position of a user, as listed by user id.
 */
public class PositionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String positionCode;

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	private String positionName;

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	/**
	 * A separate name string; nothing here derives it from positionName, so either may be set
	 * without the other.
	 */
	private String langPositionName;

	public String getLangPositionName() {
		return langPositionName;
	}

	public void setLangPositionName(String langPositionName) {
		this.langPositionName = langPositionName;
	}

	private String orgId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Stored beside orgId but not derived from it; the two match only if a caller sets both.
	 */
	private String orgName;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}

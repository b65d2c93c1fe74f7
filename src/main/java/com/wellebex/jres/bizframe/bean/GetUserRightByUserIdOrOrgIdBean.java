/*
 * Holds a user id, an organisation id, a date value and a flag as one serializable condition; none
 * of the setters checks its value.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetUserRightByUserIdOrOrgIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String orgId;

	/**
	 * Boxed Integer, so it stays null until set, and unboxing it into an int while null throws
	 * NullPointerException.
	 */
	private Integer currDate;

	private String isCms;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public Integer getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Integer currDate) {
		this.currDate = currDate;
	}

	public String getIsCms() {
		return isCms;
	}

	public void setIsCms(String isCms) {
		this.isCms = isCms;
	}

}

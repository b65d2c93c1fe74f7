/*
 * Holds three String fields, code, isForbid and text, for one entry of the lists in
 * ApplyUserBanInfo.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class ApplyUserBanBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * A String rather than a boolean, so any value the caller sets is kept and no flag test is
	 * done here.
	 */
	private String isForbid;

	private String text;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsForbid() {
		return isForbid;
	}

	public void setIsForbid(String isForbid) {
		this.isForbid = isForbid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}

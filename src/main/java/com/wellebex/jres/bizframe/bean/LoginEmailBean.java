/*
 * Serializable holder of a user id, a Long time value and a String num, with plain accessors.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class LoginEmailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	/**
	 * A Long wrapper, so it stays null until set; its unit is whatever callers store.
	 */
	private Long currTime;
	private String num;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getCurrTime() {
		return currTime;
	}

	public void setCurrTime(Long currTime) {
		this.currTime = currTime;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}

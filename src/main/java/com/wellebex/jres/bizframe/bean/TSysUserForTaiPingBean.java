package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "tsys user for tai ping": the fields its callers fill and read.
 */
public class TSysUserForTaiPingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	/**
	 * userPwd is held exactly as given. This bean neither encodes nor masks it.
	 */
	private String userPwd;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}

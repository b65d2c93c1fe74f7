package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user site": the fields its callers fill and read.
 */
public class UserSite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string flag, null until set; this class checks none of its values.
	 */
	private String useFlag;

	private String userId;

	public String getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

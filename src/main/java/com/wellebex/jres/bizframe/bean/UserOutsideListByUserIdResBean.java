package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user outside list by user id res": the fields its callers fill and read.
 */
public class UserOutsideListByUserIdResBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields start null and are set independently, so a row may carry an id without a name.
	 */
	private String outUserId;

	private String outUserName;

	public String getOutUserId() {
		return outUserId;
	}

	public void setOutUserId(String outUserId) {
		this.outUserId = outUserId;
	}

	public String getOutUserName() {
		return outUserName;
	}

	public void setOutUserName(String outUserName) {
		this.outUserName = outUserName;
	}
}

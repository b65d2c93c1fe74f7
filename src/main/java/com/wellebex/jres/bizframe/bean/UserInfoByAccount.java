package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user info by account": the fields its callers fill and read.
 */
public class UserInfoByAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field. It starts null and is stored unchanged.
	 */
	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}

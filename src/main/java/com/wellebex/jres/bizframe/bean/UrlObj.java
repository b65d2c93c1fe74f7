package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "url obj": the fields its callers fill and read.
 */
public class UrlObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String authCode;

	/**
	 * A primitive boolean, so it defaults to false and can never be null.
	 */
	private boolean login;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public boolean getLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}

package com.wellebex.jres.bizframe.bean;

/**
 * Response holding the login mode as a string.
 */
public class GetLoginModeBySEERes {
	
	/**
	 * 登录方式
	 */
	private String loginMode;

	
	/**
	 * @return the loginMode
	 */
	public String getLoginMode() {
		return loginMode;
	}

	
	/**
	 * @param loginMode the loginMode to set
	 */
	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}
	
}

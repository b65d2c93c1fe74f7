package com.wellebex.jres.bizframe.bean;

/**
 * Gathers the login inputs on top of the fields inherited from BaseBean; every value is a plain
 * string stored as set, with no checks.
 */
public class LoginBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String envId;

	/**
	 * A string flag, not a boolean; no value is checked here.
	 */
	private String isChangeLogin;

	/** 登录的用户编号、密码、验证码（租户见 tenantId） */
	private String userCode;

	/**
	 * Kept as a plain String field and returned unchanged by getPassword, so any code holding this
	 * bean can read it.
	 */
	private String password;

	private String validateCode;

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getIsChangeLogin() {
		return isChangeLogin;
	}

	public void setIsChangeLogin(String isChangeLogin) {
		this.isChangeLogin = isChangeLogin;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

}

package com.wellebex.jres.bizframe.bean;

/**
 * Request of the password encryption job: the user and the password to work on.
 */
public class TSysUserPassword extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户编号

	/**
	 * Holds the input exactly as given. This bean neither encodes nor clears it.
	 */
	private String password; // 待处理的密码

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

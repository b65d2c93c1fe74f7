package com.wellebex.jres.bizframe.bean;

public class LoginBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String envId;

	private String isChangeLogin;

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

}

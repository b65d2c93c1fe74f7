/*
 * Carries an operator code and a user token for a tab-menu request as camelCase properties. It
 * implements Serializable itself instead of extending BaseBean.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class UserAuthTabMenusForO45 implements Serializable {

	private static final long serialVersionUID = -8482035553052571285L;
	
	/**
	 * 交易员编号
	 */
	private String operatorCode;
	
	/**
	 * 用户令牌
	 */
	private String userToken;

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}

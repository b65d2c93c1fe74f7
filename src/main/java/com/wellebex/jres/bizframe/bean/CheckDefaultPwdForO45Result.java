package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Answer of the default password check: whether the operator still uses the default password.
 */
public class CheckDefaultPwdForO45Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive boolean, so an unset result reads as false and is never null.
	 */
	private boolean defaultPwd;

	public boolean isDefaultPwd() {
		return defaultPwd;
	}

	public void setDefaultPwd(boolean defaultPwd) {
		this.defaultPwd = defaultPwd;
	}

}

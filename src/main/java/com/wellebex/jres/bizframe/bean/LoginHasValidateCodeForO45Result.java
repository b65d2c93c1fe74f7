package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Answer of the login check: whether login asks for a validate code (second authentication).
 */
public class LoginHasValidateCodeForO45Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive boolean, so a result that is never set reads as false, meaning no validate code
	 * is asked for.
	 */
	private boolean hasValidateCode;

	public boolean isHasValidateCode() {
		return hasValidateCode;
	}

	public void setHasValidateCode(boolean hasValidateCode) {
		this.hasValidateCode = hasValidateCode;
	}

}

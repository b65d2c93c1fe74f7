package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user right sub trans name": the fields its callers fill and read.
 */
public class UserRightSubTransNameBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Code and name are set separately; nothing ties a name to its code, and either may be null.
	 */
	private String subTransCode;

	private String subTransName;

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}
}

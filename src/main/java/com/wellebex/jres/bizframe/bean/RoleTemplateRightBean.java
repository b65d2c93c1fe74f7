/*
 * Serializable record of one right in a role template: trans code, sub-trans code and name, and a
 * right flag. All four are Strings, start null, and are set without checks.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class RoleTemplateRightBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transCode;

	private String subTransCode;

	/**
	 * A String the class never interprets. Callers decide what values mean.
	 */
	private String rightFlag;

	private String subTransName;

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

}

/*
 * Serializable result record for a rights scan: a trans code, a sub-trans code, a level and a
 * remark. All four are Strings that start null, and the plain setters store them unchecked.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class RightExceptionScanResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transCode;

	/**
	 * A String, not a number or enum. Nothing here limits which values it may take.
	 */
	private String level;

	private String remark;

	private String subTransCode;

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

}

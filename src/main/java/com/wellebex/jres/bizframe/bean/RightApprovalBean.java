/*
 * Serializable right entry naming a transaction and a sub-transaction by both code and display
 * name; each name is stored beside its code and never derived from it, so a pair stays consistent
 * only if callers set both.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class RightApprovalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transName;

	private String transCode;

	private String subTransName;

	private String subTransCode;

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

}

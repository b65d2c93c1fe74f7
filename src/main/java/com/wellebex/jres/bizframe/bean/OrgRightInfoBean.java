/*
 * Serializable record tying an organisation id to a right on a transaction and a sub-transaction;
 * all five members are plain strings with no checks.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class OrgRightInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgId;

	/**
	 * Held as a string, not a boolean, so any text passes through unchecked.
	 */
	private String rightFlag;

	private String subTransCode;

	private String transCode;

	/**
	 * A delete marker kept as a string; no value is enforced here.
	 */
	private String isDelete;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}

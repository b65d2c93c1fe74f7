/*
 * Serializable description of one sub-trans within a trans: its code, parent trans code and name,
 * control and right flags, related service and URL, and a remark. All are Strings that start null
 * and are set without checks.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class SubTransObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subTransCode;

	private String transCode;

	private String subTransName;

	/**
	 * A String flag that the class never interprets. Values are stored exactly as given.
	 */
	private String ctrlFlag;

	private String relServ;

	/**
	 * Stored as plain text, with no URL parsing or format check.
	 */
	private String relUrl;

	private String remark;

	/**
	 * Independent of ctrlFlag above. Setting one does not change the other.
	 */
	private String rightFlag;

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

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getCtrlFlag() {
		return ctrlFlag;
	}

	public void setCtrlFlag(String ctrlFlag) {
		this.ctrlFlag = ctrlFlag;
	}

	public String getRelServ() {
		return relServ;
	}

	public void setRelServ(String relServ) {
		this.relServ = relServ;
	}

	public String getRelUrl() {
		return relUrl;
	}

	public void setRelUrl(String relUrl) {
		this.relUrl = relUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}

/*
 * Pairs a branch control string with its text and a nullable checked flag, all stored and returned
 * unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class BranchCtrlstrBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String branchCtrlstr;

	private String branchCtrlstrTxt;

	/**
	 * A Boolean wrapper, so it can be null as well as true or false; the get_checked and
	 * set_checked pair exposes it as the bean property "_checked".
	 */
	private Boolean _checked;

	public String getBranchCtrlstr() {
		return branchCtrlstr;
	}

	public void setBranchCtrlstr(String branchCtrlstr) {
		this.branchCtrlstr = branchCtrlstr;
	}

	public String getBranchCtrlstrTxt() {
		return branchCtrlstrTxt;
	}

	public void setBranchCtrlstrTxt(String branchCtrlstrTxt) {
		this.branchCtrlstrTxt = branchCtrlstrTxt;
	}

	public Boolean get_checked() {
		return _checked;
	}

	public void set_checked(Boolean _checked) {
		this._checked = _checked;
	}

}

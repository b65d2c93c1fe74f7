/*
 * Holds a TSysUserFund row together with the user, kind and fund names and the haveOpt, haveAuth
 * and rightTypeName strings for display. Every member is a plain accessor pair, and the values are
 * stored and returned without conversion.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserFund;

/**
 * 基金定制临时类
 *
 */
public class TSysUserFundObj extends TSysUserFund{
	private static final long serialVersionUID = 8669400498216879301L;
	
	private String userName;
	
	private String kindName;
	
	private String fundName;
	
	private String haveOpt;
	
	private String haveAuth;
	
	/**
	 * Starts as an empty string rather than null, so getRightTypeName returns "" until a value is
	 * set.
	 */
	private String rightTypeName = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getHaveOpt() {
		return haveOpt;
	}

	public void setHaveOpt(String haveOpt) {
		this.haveOpt = haveOpt;
	}

	public String getHaveAuth() {
		return haveAuth;
	}

	public void setHaveAuth(String haveAuth) {
		this.haveAuth = haveAuth;
	}

	public String getRightTypeName() {
		return rightTypeName;
	}

	public void setRightTypeName(String rightTypeName) {
		this.rightTypeName = rightTypeName;
	}
	

}

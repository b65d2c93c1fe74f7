/*
 * Extends BaseBean with three count values stored as Strings, so callers must parse them before
 * doing any numeric comparison.
 */
package com.wellebex.jres.bizframe.bean;

public class SystemInfo extends BaseBean {

	private static final long serialVersionUID = 2422607573943769922L;
	
	private String iMaxBranch; //最大支持机构数
	private String iMaxClient; //最大支持用户数
	private String nAcuserNo; //已经注册客户数
	/**
	 * Accessor names such as getiMaxBranch keep the field's lower-case first letter after get.
	 */
	public String getiMaxBranch() {
		return iMaxBranch;
	}
	public void setiMaxBranch(String iMaxBranch) {
		this.iMaxBranch = iMaxBranch;
	}
	public String getiMaxClient() {
		return iMaxClient;
	}
	public void setiMaxClient(String iMaxClient) {
		this.iMaxClient = iMaxClient;
	}
	public String getnAcuserNo() {
		return nAcuserNo;
	}
	public void setnAcuserNo(String nAcuserNo) {
		this.nAcuserNo = nAcuserNo;
	}

}

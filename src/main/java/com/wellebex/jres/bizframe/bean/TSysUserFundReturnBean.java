/*
 * Pairs two DataSet results of TSysUserFundBean rows, one for owned and one for not-owned entries;
 * nothing links or checks them, and both are null until set.
 */
package com.wellebex.jres.bizframe.bean;

public class TSysUserFundReturnBean {
	
	private DataSet<TSysUserFundBean> notOwnedUserFund;
	private DataSet<TSysUserFundBean> ownedUserFund;
	public DataSet<TSysUserFundBean> getNotOwnedUserFund() {
		return notOwnedUserFund;
	}
	public void setNotOwnedUserFund(DataSet<TSysUserFundBean> notOwnedUserFund) {
		this.notOwnedUserFund = notOwnedUserFund;
	}
	public DataSet<TSysUserFundBean> getOwnedUserFund() {
		return ownedUserFund;
	}
	public void setOwnedUserFund(DataSet<TSysUserFundBean> ownedUserFund) {
		this.ownedUserFund = ownedUserFund;
	}

}

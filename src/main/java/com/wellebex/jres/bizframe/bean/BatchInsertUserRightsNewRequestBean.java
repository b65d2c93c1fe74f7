/*
 * Pairs one user id with a list of TSysUserRight records, on top of the fields BaseBean supplies.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserRight;

import java.util.List;

public class BatchInsertUserRightsNewRequestBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	/**
	 * Stored by reference, so later changes to the caller's list show through this bean.
	 */
	private List<TSysUserRight> userRights;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<TSysUserRight> getUserRights() {
		return userRights;
	}

	public void setUserRights(List<TSysUserRight> userRights) {
		this.userRights = userRights;
	}

}

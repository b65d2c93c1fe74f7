/*
 * Serializable carrier of two user ids and a list of TSysUserRight records, with plain accessors
 * and no checks or defaults. getUserRights returns the stored list reference, so changes made
 * through it show in the bean.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserRight;
import java.io.Serializable;
import java.util.List;

/**
 * Bean "user rights only": the fields its callers fill and read.
 */
public class UserRightsOnlyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currUserId;

	private String userId;

	private List<TSysUserRight> userRights;

	public String getCurrUserId() {
		return currUserId;
	}

	public void setCurrUserId(String currUserId) {
		this.currUserId = currUserId;
	}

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

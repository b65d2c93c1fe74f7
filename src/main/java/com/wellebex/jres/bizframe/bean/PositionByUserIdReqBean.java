/*
 * Request holder for looking up positions by user: a user id string and the operating user's code,
 * both stored and returned unchanged.
 */
package com.wellebex.jres.bizframe.bean;

public class PositionByUserIdReqBean {
    /**
     * 用户编号
     */
	private String userIds;
	/**
	 * 操作用户
	 */
	private String operatorCode;
	public String getUserIds() {
		return userIds;
	}
	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}


	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
}

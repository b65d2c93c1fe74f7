package com.wellebex.jres.bizframe.bean;

/**
 * Pairs a user id with an operator number.
 */
public class GetUserInfoBySubSystemNoResult {
	private String userId;
	private String operatorNo;

	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		// Returned unchanged; may be null.
		return userId;
	}
	
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	/**
	 * @return the operatorNo
	 */
	public String getOperatorNo() {
		return operatorNo;
	}
	
	
	/**
	 * @param operatorNo the operatorNo to set
	 */
	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}
	

	

	
}

/*
 * Serializable right record tying a transaction and sub-transaction to a user or a role, with a
 * flag, a delete marker, a validity range and display names. Most fields come first with their
 * accessors, while the two name fields are declared later next to their own accessors; field order
 * does not change behaviour.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class RightBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transCode;

	private String subTransCode;

	/**
	 * Held as a string, not a boolean, and unchecked.
	 */
	private String rightFlag;

	/**
	 * Boxed Long values, null until set; nothing checks that beginDate is not after endDate.
	 */
	private Long beginDate;

	private Long endDate;

	/**
	 * A delete marker kept as a string; no value is enforced here.
	 */
	private String isDelete;

	/**
	 * A user id and a role code can both be set at once; nothing here makes them exclusive.
	 */
	private String userId;

	private String roleCode;

	/**
	 * User and organisation names are display values stored as given, not looked up from the ids.
	 */
	private String userName;

	private String orgName;

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public Long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * The transaction name is stored beside transCode but not derived from it.
	 */
	private String transName;

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	/**
	 * Likewise independent of subTransCode; a caller sets both to keep them matching.
	 */
	private String subTransName;

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

}

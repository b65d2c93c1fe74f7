/*
 * Records a user's membership in a custom group as one row of tsys_custom_group_user, keyed by
 * groupId and userId together, with a validity window in beginDate and endDate and a groupStatus
 * string. The @Transient members are never mapped to columns. They hold display names, user type
 * and status, a membership flag and an array of user filters.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_custom_group_user 的实体
 */
@Table(name = "tsys_custom_group_user")
public class TSysCustomGroupUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String groupId;

	@Id
	private String userId;

	/**
	 * Held as a nullable Integer, not a Date; this class neither formats it nor checks it against
	 * endDate, so nothing here keeps begin before end.
	 */
	private Integer beginDate;

	private String groupStatus;

	private Integer endDate;

	// 以下为非持久化字段

	@Transient
	private String ifInGroup;

	@Transient
	private String userTypeName;

	@Transient
	private String userStatus;

	@Transient
	private String[] userFilters;

	@Transient
	private String operatorCode;

	@Transient
	private String userType;

	@Transient
	private String userStatusName;

	/** 用户名称（列表显示用） */
	@Transient
	private String userName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public String getIfInGroup() {
		return ifInGroup;
	}

	public void setIfInGroup(String ifInGroup) {
		this.ifInGroup = ifInGroup;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller writing into it changes this
	 * object's filters as well.
	 */
	public String[] getUserFilters() {
		return userFilters;
	}

	/**
	 * Keeps the caller's array reference as given, so later changes the caller makes to that array
	 * show up here.
	 */
	public void setUserFilters(String[] userFilters) {
		this.userFilters = userFilters;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserStatusName() {
		return userStatusName;
	}

	public void setUserStatusName(String userStatusName) {
		this.userStatusName = userStatusName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}

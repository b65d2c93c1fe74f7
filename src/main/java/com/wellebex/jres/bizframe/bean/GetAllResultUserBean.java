package com.wellebex.jres.bizframe.bean;

import org.apache.commons.lang.StringUtils;

public class GetAllResultUserBean {
	
	/**
	 * 操作员代码
	 */
	private String userId;
	
	/**
	 * 操作员名称
	 */
	private String userName;

	/**
	 * 操作员类别
	 */
	private String userType;
	
	/**
	 * 用户状态
	 */
	private String userStatus;
	
	/**
	 * 营业部代码
	 */
	private String orgId;
	
	/**
	 * 用户锁定状态
	 */
	private String lockStatus;

	/**
	 * 口令修改日期
	 */
	private Integer passModifyDate;
	
	/**
	 * 当前在岗状态
	 */
	private String workStatus;
	
	/**
	 * 是否为业务主管
	 */
	private String isLeader;
	
	/**
	 * 上级直属主管操作员代码
	 */
	private String superiorUserId;
	
	/**
	 * 创建者
	 */
	private String creator;
	
	/**
	 * 员工工号
	 */
	private String employeeNo;
	
	/**
	 * 操作员所属场景，接入业务配置的业务线seno
	 */
	private String enFieldKind;

	/**
	 * 用户创建日期
	 */
	private Integer createDate;
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	/**
	 * @return the userType
	 */
	public String getUserType() {
		return userType;
	}

	
	/**
	 * @param userType the userType to set
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	
	/**
	 * @return the userStatus
	 */
	public String getUserStatus() {
		return userStatus;
	}

	
	/**
	 * @param userStatus the userStatus to set
	 */
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	
	/**
	 * @return the orgId
	 */
	public String getOrgId() {
		return orgId;
	}

	
	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	
	/**
	 * @return the lockStatus
	 */
	public String getLockStatus() {
		return lockStatus;
	}

	
	/**
	 * @param lockStatus the lockStatus to set
	 */
	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	
	/**
	 * @return the passModifyDate
	 */
	public Integer getPassModifyDate() {
		return passModifyDate;
	}

	
	/**
	 * @param passModifyDate the passModifyDate to set
	 */
	public void setPassModifyDate(Integer passModifyDate) {
		this.passModifyDate = passModifyDate;
	}

	
	/**
	 * @return the workStatus
	 */
	public String getWorkStatus() {
		return workStatus;
	}

	
	/**
	 * @param workStatus the workStatus to set
	 */
	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	
	/**
	 * @return the isLeader
	 */
	public String getIsLeader() {
		return isLeader;
	}

	
	/**
	 * @param isLeader the isLeader to set
	 */
	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	
	/**
	 * @return the superiorUserId
	 */
	public String getSuperiorUserId() {
		return superiorUserId;
	}

	
	/**
	 * @param superiorUserId the superiorUserId to set
	 */
	public void setSuperiorUserId(String superiorUserId) {
		this.superiorUserId = superiorUserId;
	}

	
	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	
	/**
	 * @param creator the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	
	/**
	 * @return the employeeNo
	 */
	public String getEmployeeNo() {
		return employeeNo;
	}

	
	/**
	 * @param employeeNo the employeeNo to set
	 */
	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}

	
	/**
	 * @return the enFieldKind
	 */
	public String getEnFieldKind() {
		return enFieldKind;
	}

	
	/**
	 * @param enFieldKind the enFieldKind to set
	 */
	public void setEnFieldKind(String enFieldKind) {
		this.enFieldKind = enFieldKind;
	}

	
	/**
	 * @return the createDate
	 */
	public Integer getCreateDate() {
		return createDate;
	}

	
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * 口令修改日期。
	 * @return the passdWordModifyDate
	 */
	public String getPassdWordModifyDate() {
		// Integer dates are exposed as strings, e.g. 20240131 becomes "20240131"; null stays null.
		return passModifyDate != null ? passModifyDate + "" : null;
	}
	
	/**
	 * @param pwdModifyDate the passdWordModifyDate to set
	 */
	public void setPassdWordModifyDate(String pwdModifyDate) {
		// Blank or null input leaves the old value in place rather than clearing it.
		if(StringUtils.isNotBlank(pwdModifyDate)) {
			// Non-numeric text throws NumberFormatException; the value must fit an int.
			this.passModifyDate = Integer.parseInt(pwdModifyDate);
		}
	}
	
	/**
	 * 用户创建日期。
	 * @return the createUserDate
	 */
	public String getCreateUserDate() {
		// Same string view as the password date; null when unset.
		return createDate != null ? createDate + "" : null;
	}
	
	/**
	 * @param createDate the createUserDate to set
	 */
	public void setCreateUserDate(String createDate) {
		// Blank or null input is ignored and keeps the earlier date.
		if(StringUtils.isNotBlank(createDate)) {
			// Throws NumberFormatException on non-digits such as "2024-01-31".
			this.createDate = Integer.parseInt(createDate);
		}
	}
}

/*
 * Maps one row of tsys_space_user, which links an env to a user, keyed by the envId and userId
 * pair and stamped with who last changed it and when. The six @Transient fields carry user
 * attributes and display names alongside the link. They are not among the mapped columns, so
 * whoever builds the object has to fill them.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_space_user 的实体
 */
@Table(name = "tsys_space_user")
public class TSysSpaceUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is the envId and userId pair taken together; one user can appear once per env.
	 */
	@Id
	private String envId;

	@Id
	private String userId;

	private Date lastModified;

	private String lastModifiedBy;

	// 以下为非持久化字段

	@Transient
	private String userTypeName;

	@Transient
	private String operatorCode;

	@Transient
	private String userStatus;

	/**
	 * A String rather than a boolean, so callers compare it by its exact text, and an unset value
	 * stays null.
	 */
	@Transient
	private String ifInSpace;

	@Transient
	private String userType;

	@Transient
	private String userStatusName;

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getIfInSpace() {
		return ifInSpace;
	}

	public void setIfInSpace(String ifInSpace) {
		this.ifInSpace = ifInSpace;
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

}

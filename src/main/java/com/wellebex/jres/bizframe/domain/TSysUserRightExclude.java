/*
 * Maps rows of table tsys_user_right_exclude, which has the same four-field key as TSysUserRight
 * plus tenant, date and rightEnable columns. A long set of @Transient fields carries values that
 * are never stored: grant details, target-user details, client-machine values, a rights string and
 * display names. Only the fields before the transient marker reach the table, so anything a caller
 * puts in the others is lost once the object is saved and reloaded.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_right_exclude 的实体
 */
@Table(name = "tsys_user_right_exclude")
public class TSysUserRightExclude implements Serializable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Same key fields as TSysUserRight, so one userId, transCode, subTransCode and rightFlag
	 * combination can appear in both tables at once.
	 */
	@Id
	private String userId;

	@Id
	private String transCode;

	@Id
	private String subTransCode;

	@Id
	private String rightFlag;

	/**
	 * Persisted tenant columns outside the key; nothing here keeps tenantId and tenantUuid in
	 * step.
	 */
	private String tenantId;

	private String tenantUuid;

	private String createBy;

	private Long endDate;

	private Long beginDate;

	private Long createDate;

	/**
	 * Persisted here, while TSysUserRight holds rightEnable only as a transient field.
	 */
	private String rightEnable;

	// 以下为非持久化字段

	@Transient
	private String systemNo;

	/**
	 * grantUserId, grantId and grantUserName are transient, so grant details never reach the table
	 * through this class.
	 */
	@Transient
	private String grantUserId;

	/**
	 * A single String; any list format inside it is decided by callers, not parsed here.
	 */
	@Transient
	private String rights;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	@Transient
	private String grantId;

	@Transient
	private String userName;

	/**
	 * targetUserKindCode and targetUserTenantId sit apart from kindCode and tenantId, so this
	 * object can hold the values of two users at once without one overwriting the other.
	 */
	@Transient
	private String targetUserKindCode;

	/**
	 * Free-text type with no default or checked range.
	 */
	@Transient
	private String type;

	@Transient
	private String userToken;

	@Transient
	private String kindCode;

	/**
	 * Defaults to the text "false", not a boolean, matching the same field in TSysUserRight.
	 */
	@Transient
	private String isOpenTenant = "false";

	/**
	 * Client-machine values (computer name, IP, volume serial, CPU, MAC) are transient and travel
	 * with the request only.
	 */
	@Transient
	private String computerName;

	@Transient
	private String ip;

	@Transient
	private String currVolserialNo;

	@Transient
	private String cpu;

	@Transient
	private String grantUserName;

	@Transient
	private String targetUserTenantId;

	@Transient
	private String transName;

	@Transient
	private String subTransName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantUuid() {
		return tenantUuid;
	}

	public void setTenantUuid(String tenantUuid) {
		this.tenantUuid = tenantUuid;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public String getRightEnable() {
		return rightEnable;
	}

	public void setRightEnable(String rightEnable) {
		this.rightEnable = rightEnable;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getGrantUserId() {
		return grantUserId;
	}

	public void setGrantUserId(String grantUserId) {
		this.grantUserId = grantUserId;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getGrantId() {
		return grantId;
	}

	public void setGrantId(String grantId) {
		this.grantId = grantId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTargetUserKindCode() {
		return targetUserKindCode;
	}

	public void setTargetUserKindCode(String targetUserKindCode) {
		this.targetUserKindCode = targetUserKindCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getGrantUserName() {
		return grantUserName;
	}

	public void setGrantUserName(String grantUserName) {
		this.grantUserName = grantUserName;
	}

	public String getTargetUserTenantId() {
		return targetUserTenantId;
	}

	public void setTargetUserTenantId(String targetUserTenantId) {
		this.targetUserTenantId = targetUserTenantId;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

}

/*
 * Maps rows of table tsys_user_org_right, where a right is recorded per user, organisation,
 * transaction and sub-transaction, together with request values and display values that are never
 * written to the table. The five @Id fields together form the row key, so objects that agree on
 * all five address the same row. Fields after the @Transient marker are skipped by the persistence
 * mapping and hold only what a caller puts there.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_org_right 的实体
 */
@Table(name = "tsys_user_org_right")
public class TSysUserOrgRight implements Serializable {

	/**
	 * Fixed serial version: changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String orgId;

	@Id
	private String transCode;

	@Id
	private String subTransCode;

	@Id
	private String rightFlag;

	/**
	 * Dates are kept as Long with no conversion or check in this class, so beginDate, endDate and
	 * createDate carry exactly the numbers the caller or the table supplies.
	 */
	private Long beginDate;

	/**
	 * Persisted here as a column, while TSysUserRight keeps its isDelete only as a transient
	 * field.
	 */
	private String isDelete;

	private Long endDate;

	private Long createDate;

	private String createBy;

	/**
	 * Persisted flag held as free text; nothing in this class limits its values or gives it a
	 * default, so it stays null unless set.
	 */
	private String rightEnable;

	// 以下为非持久化字段

	@Transient
	private String transName;

	@Transient
	private String subTransName;

	@Transient
	private String userToken;

	@Transient
	private String parentCode;

	@Transient
	private String isHuaXiaBankDb;

	@Transient
	private String isCms;

	@Transient
	private String operatorCode;

	@Transient
	private String envId;

	@Transient
	private String isLeaf;

	@Transient
	private String orgName;

	/**
	 * Integer rather than int, so it stays null until set and unboxing it without a check throws
	 * NullPointerException.
	 */
	@Transient
	private Integer orderNo;

	/**
	 * Accessors read and write the fields directly with no defaulting or validation, so a null set
	 * is a null returned.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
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

	public Long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getRightEnable() {
		return rightEnable;
	}

	public void setRightEnable(String rightEnable) {
		this.rightEnable = rightEnable;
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

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getIsHuaXiaBankDb() {
		return isHuaXiaBankDb;
	}

	public void setIsHuaXiaBankDb(String isHuaXiaBankDb) {
		this.isHuaXiaBankDb = isHuaXiaBankDb;
	}

	public String getIsCms() {
		return isCms;
	}

	public void setIsCms(String isCms) {
		this.isCms = isCms;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

}

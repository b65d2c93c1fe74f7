/*
 * Represents one row of tsys_user_disabled_org, linking a user to an organization with a disabled
 * flag, plus many @Transient fields that ride along as query and operator context. The persisted
 * part is only userId, orgId and disabledFlag; the rest, covering paging, organization lists,
 * operator identity and client machine details, is never mapped to a column. Setters store values
 * as passed, so the class keeps no link between related fields such as orgIds and orgArrays.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_disabled_org 的实体
 */
@Table(name = "tsys_user_disabled_org")
public class TSysUserDisabledOrg implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String orgId;

	private String disabledFlag;

	// 以下为非持久化字段

	@Transient
	private String[] orgCateArr;

	/**
	 * Paging starts at 10 rows per page and page 1 on a new object; passing null to either setter
	 * replaces the default with null.
	 */
	@Transient
	private Integer pageSize = 10;

	@Transient
	private String ssoOrgCode;

	@Transient
	private Integer pageNo = 1;

	@Transient
	private String computerName;

	@Transient
	private String ip;

	@Transient
	private String operatorCode;

	@Transient
	private String orgIds;

	@Transient
	private String currVolserialNo;

	@Transient
	private String cpu;

	@Transient
	private String currMac;

	@Transient
	private String isBranch;

	@Transient
	private String[] orgArrays;

	@Transient
	private String userName;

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

	public String getDisabledFlag() {
		return disabledFlag;
	}

	public void setDisabledFlag(String disabledFlag) {
		this.disabledFlag = disabledFlag;
	}

	public String[] getOrgCateArr() {
		return orgCateArr;
	}

	/**
	 * Stores the caller's array reference without copying, so later changes to that array show
	 * through this object; setOrgArrays behaves the same way.
	 */
	public void setOrgCateArr(String[] orgCateArr) {
		this.orgCateArr = orgCateArr;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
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

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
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

	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}

	public String getIsBranch() {
		return isBranch;
	}

	public void setIsBranch(String isBranch) {
		this.isBranch = isBranch;
	}

	public String[] getOrgArrays() {
		return orgArrays;
	}

	public void setOrgArrays(String[] orgArrays) {
		this.orgArrays = orgArrays;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}

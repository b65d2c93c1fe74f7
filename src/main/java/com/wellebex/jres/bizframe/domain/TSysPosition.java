/*
 * Holds one row of table tsys_position: positionCode is the only @Id field, and the other
 * persisted strings include a tenant, an organisation id, a parent code and a path. The @Transient
 * fields below the marker are not columns; they carry names, flags and request details beside the
 * row and are only stored and returned. Unlike TSysOrganization, the class keeps Object's equals
 * and hashCode, so equality is object identity.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_position 的实体
 */
@Table(name = "tsys_position")
public class TSysPosition implements Serializable {

	/**
	 * The same constant serial version as the other entities; changing it makes earlier serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The sole key column; because equals is not overridden, two instances with the same
	 * positionCode are still distinct in sets and maps.
	 */
	@Id
	private String positionCode;

	private String tenantId;

	private String positionKind;

	/**
	 * parentCode and positionPath are separate columns; the class does not build the path from the
	 * parent or check that they agree.
	 */
	private String parentCode;

	private String remark;

	private String authType;

	private String posCate;

	private String manageId;

	/**
	 * orgId is persisted here, while orgName below is transient and is never looked up from it in
	 * this class.
	 */
	private String orgId;

	private String positionName;

	/**
	 * A second name column kept independently of positionName; langParentName below is transient
	 * and is not derived from either.
	 */
	private String langPositionName;

	private String kindCode;

	private String positionPath;

	/**
	 * positionType is stored as a code; positionTypeName, positionKindName and authTypeName below
	 * are separate transient strings that the class never fills from their codes.
	 */
	private String positionType;

	private String approvalStatus;

	// 以下为非持久化字段

	@Transient
	private String systemNo;

	@Transient
	private String tenantCode;

	/**
	 * rightFlag is a transient value here, unlike in TSysOrgRight, where it is part of the key;
	 * rightFlagName is likewise only stored.
	 */
	@Transient
	private String rightFlag;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	@Transient
	private String isSearch;

	@Transient
	private String orgName;

	@Transient
	private String roleCode;

	/**
	 * A string, not a boolean, and it starts as null, unlike the flags below that default to
	 * "false".
	 */
	@Transient
	private String isConnectCurrUser;

	@Transient
	private String authTypeName;

	@Transient
	private String positionTypeName;

	@Transient
	private String positionKindName;

	/**
	 * Starts as the text "false", as does isOpenCurrTenantSearch, so a new instance reads "false"
	 * rather than null until a setter replaces it.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String computerName;

	@Transient
	private String ip;

	@Transient
	private String langParentName;

	@Transient
	private String currVolserialNo;

	/**
	 * Sits next to ip, cpu, computerName and currMac, all transient and stored only as given.
	 */
	@Transient
	private String userId;

	@Transient
	private String cpu;

	@Transient
	private String isOpenCurrTenantSearch = "false";

	@Transient
	private String rightFlagName;

	@Transient
	private String parentName;

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getPositionKind() {
		return positionKind;
	}

	public void setPositionKind(String positionKind) {
		this.positionKind = positionKind;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getPosCate() {
		return posCate;
	}

	public void setPosCate(String posCate) {
		this.posCate = posCate;
	}

	public String getManageId() {
		return manageId;
	}

	public void setManageId(String manageId) {
		this.manageId = manageId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getLangPositionName() {
		return langPositionName;
	}

	public void setLangPositionName(String langPositionName) {
		this.langPositionName = langPositionName;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getPositionPath() {
		return positionPath;
	}

	public void setPositionPath(String positionPath) {
		this.positionPath = positionPath;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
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

	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getIsConnectCurrUser() {
		return isConnectCurrUser;
	}

	public void setIsConnectCurrUser(String isConnectCurrUser) {
		this.isConnectCurrUser = isConnectCurrUser;
	}

	public String getAuthTypeName() {
		return authTypeName;
	}

	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}

	public String getPositionTypeName() {
		return positionTypeName;
	}

	public void setPositionTypeName(String positionTypeName) {
		this.positionTypeName = positionTypeName;
	}

	public String getPositionKindName() {
		return positionKindName;
	}

	public void setPositionKindName(String positionKindName) {
		this.positionKindName = positionKindName;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	/**
	 * Takes any string, so null can replace the "false" default.
	 */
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

	public String getLangParentName() {
		return langParentName;
	}

	public void setLangParentName(String langParentName) {
		this.langParentName = langParentName;
	}

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	/**
	 * Reads the persisted approvalStatus column even though it is placed among the transient
	 * fields' accessors.
	 */
	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getRightFlagName() {
		return rightFlagName;
	}

	public void setRightFlagName(String rightFlagName) {
		this.rightFlagName = rightFlagName;
	}

	public String getParentName() {
		return parentName;
	}

	/**
	 * Only stores the given name; it is never set from parentCode here.
	 */
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

}

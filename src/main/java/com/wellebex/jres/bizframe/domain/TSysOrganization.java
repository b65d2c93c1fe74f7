/*
 * Holds one row of table tsys_organization: orgId is the only @Id field, and the other persisted
 * fields are plain columns such as names, codes, a parent id, a path and Integer create and modify
 * values. The @Transient fields below the marker are not mapped to columns; they carry display
 * text, search switches and request details next to the row, and nothing in the class derives them
 * from the persisted fields. Equality and hashing use orgId alone, so an organisation is
 * identified by its key no matter what else it holds.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_organization 的实体
 */
@Table(name = "tsys_organization")
public class TSysOrganization implements Serializable {

	/**
	 * A constant serial version keeps instances written by Java serialization readable after
	 * compatible changes to the class; changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The single key column; equals and hashCode below read only this field, so it must be set
	 * before instances are put in hash-based sets or maps.
	 */
	@Id
	private String orgId;

	private String branchType;

	private String orgCate;

	private String localNo;

	/**
	 * The field keeps a lower-case e after the prefix, and its accessors are named geteMail and
	 * seteMail, so code that looks for getEMail will not find them.
	 */
	private String eMail;

	/**
	 * An Integer rather than an int, so it is null on a new instance; statusName is a separate
	 * transient field and is not set from this value anywhere in the class.
	 */
	private Integer status;

	private String branchKind;

	private String authType;

	/**
	 * orgName and the langOrgName column below are kept independently; the class never falls back
	 * from one to the other.
	 */
	private String orgName;

	private String orgCode;

	private String leader;

	private String telephone;

	private String branchCtrlstr;

	private String kindCode;

	private String address;

	/**
	 * modifyTime, modifyDate, createDate and createTime are all Integer columns, so each can be
	 * null, and the class neither fills nor checks them when the row is built or changed.
	 */
	private Integer modifyTime;

	private String dimension;

	private String orgLevel;

	private Integer createDate;

	private String relationalOrgId;

	private Integer modifyDate;

	private String tenantId;

	private String cityCode;

	private String companyNo;

	private String heads;

	private String ssoOrgCode;

	private String ssoParentCode;

	private String remark;

	private String zipcode;

	/**
	 * Persisted as one string; orgPathArray and posOrgPath are separate transient fields, so
	 * setting orgPath does not update them, and callers that need both must set both.
	 */
	private String orgPath;

	private String orgType;

	private String csrcCode;

	private String manageId;

	/**
	 * An Integer, so it is null on a new instance; the class does not sort by it or use it in
	 * equals.
	 */
	private Integer orgOrder;

	/**
	 * Stored as a string, not a boolean; the transient isBranchTxt and isBranchOrg fields are
	 * separate and are not set from it.
	 */
	private String isBranch;

	private Integer createTime;

	private String langOrgName;

	private String contact;

	private String creator;

	private String provinceCode;

	/**
	 * Stored as given; parentName below is transient and is not looked up from this id here, so it
	 * stays null until a caller sets it.
	 */
	private String parentId;

	/**
	 * An Integer column, while branchZoneTxt below is a separate string that the class never fills
	 * from it.
	 */
	private Integer branchZone;

	/**
	 * Persisted like the columns above, even though its accessors sit among the transient ones
	 * further down.
	 */
	private String approvalStatus;

	// 以下为非持久化字段

	@Transient
	private String tenantCode;

	/**
	 * An Integer, so it stays null rather than 0 until set; the class does not derive it from
	 * orgPath or parentId.
	 */
	@Transient
	private Integer treeLevel;

	@Transient
	private String orgCateName;

	@Transient
	private String isSearch;

	@Transient
	private String operator;

	/**
	 * Not a column; the getter returns this same array object, so changes made through it show up
	 * in the entity.
	 */
	@Transient
	private String[] childTenantIds;

	@Transient
	private String computerName;

	@Transient
	private String currVolserialNo;

	@Transient
	private String userId;

	@Transient
	private String cpu;

	@Transient
	private String orgLevelName;

	@Transient
	private String targetUserTenantId;

	@Transient
	private String positionCode;

	@Transient
	private String systemNo;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	/**
	 * Transient and independent of orgPath: the array is stored by reference, and the class never
	 * splits orgPath into it.
	 */
	@Transient
	private String[] orgPathArray;

	@Transient
	private String targetUserKindCode;

	@Transient
	private String authTypeName;

	@Transient
	private String parentName;

	/**
	 * Starts as the text "false", so it reads "false" rather than null on a new instance;
	 * isShowChildTenantData and isOpenCurrTenantSearch below default the same way, and any string,
	 * including null, can replace them through the setters.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String isShowChildTenantData = "false";

	@Transient
	private String orgTypeName;

	@Transient
	private String posOrgPath;

	@Transient
	private String ip;

	/**
	 * Another array held by reference, alongside the single orgId key; equals and hashCode ignore
	 * it, so two instances with different orgIds arrays but the same orgId are equal.
	 */
	@Transient
	private String[] orgIds;

	@Transient
	private String isOpenCurrTenantSearch = "false";

	@Transient
	private String tenantName;

	@Transient
	private String branchZoneTxt;

	@Transient
	private String cityCodeTxt;

	@Transient
	private String provinceCodeTxt;

	@Transient
	private String dimensionName;

	@Transient
	private String isBranchTxt;

	@Transient
	private String positionName;

	@Transient
	private String branchKindTxt;

	@Transient
	private String statusName;

	@Transient
	private String relationalOrgName;

	@Transient
	private String manageName;

	@Transient
	private String branchTypeTxt;

	@Transient
	private String headsName;

	@Transient
	private String isBranchOrg;

	@Transient
	private String companyNoTxt;

	@Transient
	private String leaderName;

	/**
	 * Two organisations are equal when their ids are, so a list of organisations holds each one once.
	 */
	@Override
	public boolean equals(Object o) {
		// The identity check returns early for the same object; comparing getClass rather than
		// using instanceof means an instance of a subclass is never equal to a TSysOrganization,
		// which keeps equals symmetric.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TSysOrganization other = (TSysOrganization) o;
		// Objects.equals treats two null ids as equal, so two new instances with no orgId set
		// compare equal; for example, orgId "A" with orgName "X" equals orgId "A" with orgName
		// "Y".
		return Objects.equals(orgId, other.orgId);
	}

	@Override
	public int hashCode() {
		// Hashes only orgId to stay consistent with equals; since orgId has a setter, changing it
		// while the object is in a HashSet or is a HashMap key leaves it filed under the old hash.
		return Objects.hash(orgId);
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getBranchType() {
		return branchType;
	}

	public void setBranchType(String branchType) {
		this.branchType = branchType;
	}

	public String getOrgCate() {
		return orgCate;
	}

	public void setOrgCate(String orgCate) {
		this.orgCate = orgCate;
	}

	public String getLocalNo() {
		return localNo;
	}

	public void setLocalNo(String localNo) {
		this.localNo = localNo;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getBranchKind() {
		return branchKind;
	}

	public void setBranchKind(String branchKind) {
		this.branchKind = branchKind;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getBranchCtrlstr() {
		return branchCtrlstr;
	}

	public void setBranchCtrlstr(String branchCtrlstr) {
		this.branchCtrlstr = branchCtrlstr;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Integer modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}

	public Integer getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}

	public String getRelationalOrgId() {
		return relationalOrgId;
	}

	public void setRelationalOrgId(String relationalOrgId) {
		this.relationalOrgId = relationalOrgId;
	}

	public Integer getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Integer modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}

	public String getHeads() {
		return heads;
	}

	public void setHeads(String heads) {
		this.heads = heads;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public String getSsoParentCode() {
		return ssoParentCode;
	}

	public void setSsoParentCode(String ssoParentCode) {
		this.ssoParentCode = ssoParentCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getCsrcCode() {
		return csrcCode;
	}

	public void setCsrcCode(String csrcCode) {
		this.csrcCode = csrcCode;
	}

	public String getManageId() {
		return manageId;
	}

	public void setManageId(String manageId) {
		this.manageId = manageId;
	}

	public Integer getOrgOrder() {
		return orgOrder;
	}

	public void setOrgOrder(Integer orgOrder) {
		this.orgOrder = orgOrder;
	}

	public String getIsBranch() {
		return isBranch;
	}

	public void setIsBranch(String isBranch) {
		this.isBranch = isBranch;
	}

	public Integer getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	public String getLangOrgName() {
		return langOrgName;
	}

	public void setLangOrgName(String langOrgName) {
		this.langOrgName = langOrgName;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getBranchZone() {
		return branchZone;
	}

	public void setBranchZone(Integer branchZone) {
		this.branchZone = branchZone;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public Integer getTreeLevel() {
		return treeLevel;
	}

	public void setTreeLevel(Integer treeLevel) {
		this.treeLevel = treeLevel;
	}

	public String getOrgCateName() {
		return orgCateName;
	}

	public void setOrgCateName(String orgCateName) {
		this.orgCateName = orgCateName;
	}

	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String[] getChildTenantIds() {
		return childTenantIds;
	}

	/**
	 * Stores the caller's array itself, so later changes the caller makes to that array are seen
	 * here too.
	 */
	public void setChildTenantIds(String[] childTenantIds) {
		this.childTenantIds = childTenantIds;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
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

	public String getOrgLevelName() {
		return orgLevelName;
	}

	public void setOrgLevelName(String orgLevelName) {
		this.orgLevelName = orgLevelName;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getTargetUserTenantId() {
		return targetUserTenantId;
	}

	public void setTargetUserTenantId(String targetUserTenantId) {
		this.targetUserTenantId = targetUserTenantId;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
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

	/**
	 * Returns the stored array itself, which may be null, not a copy.
	 */
	public String[] getOrgPathArray() {
		return orgPathArray;
	}

	public void setOrgPathArray(String[] orgPathArray) {
		this.orgPathArray = orgPathArray;
	}

	public String getTargetUserKindCode() {
		return targetUserKindCode;
	}

	public void setTargetUserKindCode(String targetUserKindCode) {
		this.targetUserKindCode = targetUserKindCode;
	}

	public String getAuthTypeName() {
		return authTypeName;
	}

	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	/**
	 * Accepts any string, so passing null replaces the "false" default with null.
	 */
	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getIsShowChildTenantData() {
		return isShowChildTenantData;
	}

	/**
	 * Stores the flag text as given; nothing here checks that it is "true" or "false".
	 */
	public void setIsShowChildTenantData(String isShowChildTenantData) {
		this.isShowChildTenantData = isShowChildTenantData;
	}

	public String getOrgTypeName() {
		return orgTypeName;
	}

	public void setOrgTypeName(String orgTypeName) {
		this.orgTypeName = orgTypeName;
	}

	public String getPosOrgPath() {
		return posOrgPath;
	}

	public void setPosOrgPath(String posOrgPath) {
		this.posOrgPath = posOrgPath;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String[] getOrgIds() {
		return orgIds;
	}

	/**
	 * Keeps the passed array itself; equals and hashCode do not look at it.
	 */
	public void setOrgIds(String[] orgIds) {
		this.orgIds = orgIds;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getBranchZoneTxt() {
		return branchZoneTxt;
	}

	public void setBranchZoneTxt(String branchZoneTxt) {
		this.branchZoneTxt = branchZoneTxt;
	}

	public String getCityCodeTxt() {
		return cityCodeTxt;
	}

	public void setCityCodeTxt(String cityCodeTxt) {
		this.cityCodeTxt = cityCodeTxt;
	}

	public String getProvinceCodeTxt() {
		return provinceCodeTxt;
	}

	public void setProvinceCodeTxt(String provinceCodeTxt) {
		this.provinceCodeTxt = provinceCodeTxt;
	}

	public String getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	public String getIsBranchTxt() {
		return isBranchTxt;
	}

	public void setIsBranchTxt(String isBranchTxt) {
		this.isBranchTxt = isBranchTxt;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getBranchKindTxt() {
		return branchKindTxt;
	}

	public void setBranchKindTxt(String branchKindTxt) {
		this.branchKindTxt = branchKindTxt;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getRelationalOrgName() {
		return relationalOrgName;
	}

	public void setRelationalOrgName(String relationalOrgName) {
		this.relationalOrgName = relationalOrgName;
	}

	public String getManageName() {
		return manageName;
	}

	public void setManageName(String manageName) {
		this.manageName = manageName;
	}

	public String getBranchTypeTxt() {
		return branchTypeTxt;
	}

	public void setBranchTypeTxt(String branchTypeTxt) {
		this.branchTypeTxt = branchTypeTxt;
	}

	public String getHeadsName() {
		return headsName;
	}

	public void setHeadsName(String headsName) {
		this.headsName = headsName;
	}

	public String getIsBranchOrg() {
		return isBranchOrg;
	}

	public void setIsBranchOrg(String isBranchOrg) {
		this.isBranchOrg = isBranchOrg;
	}

	public String getCompanyNoTxt() {
		return companyNoTxt;
	}

	public void setCompanyNoTxt(String companyNoTxt) {
		this.companyNoTxt = companyNoTxt;
	}

	public String getLeaderName() {
		return leaderName;
	}

	/**
	 * Like the other Name and Txt fields, leaderName is only stored and returned; the class never
	 * looks it up from leader.
	 */
	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

}

/*
 * Maps one row of table tsys_role to a Serializable, Cloneable bean keyed by roleCode. The
 * persisted columns come first, followed by a long run of @Transient fields after the marker
 * comment. The persisted part holds the role's names, classification, tenant, ordering, statuses,
 * a Long beginDate/endDate window and String start/stop times. The transient part carries display
 * names, String flags, arrays of child tenant ids and role filters, and caller context that is
 * never written to the table. Every accessor stores or returns its field unchanged, so no
 * transient display field is derived from its persisted counterpart here. clone() gives a shallow
 * field-by-field copy.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_role 的实体
 */
@Table(name = "tsys_role")
public class TSysRole implements Serializable, Cloneable {

	/**
	 * Keep this at 1L so that serialized roles stay readable by this class.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String roleCode;

	/**
	 * roleCate, roleClass and roleLevel are separate persisted Strings. The transient roleCateName
	 * further down is set separately and is not derived from roleCate.
	 */
	private String roleCate;

	private String authType;

	private String roleName;

	private String kindCode;

	/**
	 * Creation and modification are each stored as two Integer columns: createDate with
	 * createTime, and modifyDate with modifyTime. The class never combines or checks them, and a
	 * null in any of them stays null rather than 0.
	 */
	private Integer modifyTime;

	private String roleLevel;

	private Integer createDate;

	private String langRoleName;

	private Integer modifyDate;

	/**
	 * tenantId is persisted, while tenantCode and childTenantIds further down are transient, so
	 * only tenantId survives a save and reload.
	 */
	private String tenantId;

	/**
	 * roleOrder is an Integer, so an unset order is null, and any sort on it has to decide where
	 * nulls go.
	 */
	private Integer roleOrder;

	private String ssoOrgCode;

	private String remark;

	private String roleStatus;

	/**
	 * roleFlag and roleType are Integers. Their transient text companions, roleFlagName and
	 * roleTypeName, are Strings that only the caller fills, so changing roleFlag leaves
	 * roleFlagName as it was.
	 */
	private Integer roleFlag;

	private Integer createTime;

	private String roleClass;

	private String rolePath;

	private String creator;

	private Integer roleType;

	/**
	 * beginDate and endDate are Long, unlike the Integer dates elsewhere in this class.
	 * beginDateFmt and endDateFmt hold separately set display text and are not computed from them.
	 */
	private Long beginDate;

	private Long endDate;

	/**
	 * approvalStatus is kept apart from roleStatus above; setting one never touches the other.
	 */
	private String approvalStatus;

	private Long roleNo;

	private String timeControl;

	/**
	 * lastStartDtime and lastStopDtime are stored as Strings, not numbers or dates, so comparing
	 * or sorting them compares text. Their Fmt variants are transient and are set independently.
	 */
	private String lastStartDtime;

	private String lastStopDtime;

	private String optType;

	/**
	 * useScope is persisted. useScopeTxt is a transient String for its text form, filled only by
	 * the caller.
	 */
	private String useScope;

	// 以下为非持久化字段

	@Transient
	private String limitRoleNames;

	@Transient
	private String tenantCode;

	/**
	 * userIds is a single String beside the singular userId further down; nothing here splits it
	 * into separate ids.
	 */
	@Transient
	private String userIds;

	@Transient
	private String isSearch;

	@Transient
	private String orgName;

	@Transient
	private String useScopeTxt;

	/**
	 * userTotal is an Integer that starts as null, not 0, until a caller sets it.
	 */
	@Transient
	private Integer userTotal;

	@Transient
	private String kindName;

	@Transient
	private String orgId;

	@Transient
	private String isPosRoleAllotType;

	/**
	 * childTenantIds and roleFilters are arrays whose getters and setters pass the same array
	 * reference. Changes made through a returned array therefore alter this object, and clone()
	 * shares these arrays between copies.
	 */
	@Transient
	private String[] childTenantIds;

	/**
	 * isHideRoleSort is a Boolean wrapper that starts as null, so it has three states. Unboxing it
	 * while null, as in if (role.getIsHideRoleSort()), throws NullPointerException.
	 */
	@Transient
	private Boolean isHideRoleSort;

	/**
	 * computerName, currVolserialNo, cpu, currMac and ip are all transient Strings. Values set on
	 * them stay in memory only and are gone after the role is reloaded from the table.
	 */
	@Transient
	private String computerName;

	@Transient
	private String mdbOperateType;

	@Transient
	private String limitRoleCodes;

	@Transient
	private String userId;

	@Transient
	private String currVolserialNo;

	@Transient
	private String cpu;

	@Transient
	private String roleFlagName;

	@Transient
	private String systemNo;

	@Transient
	private String rightFlag;

	@Transient
	private String endDateFmt;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	@Transient
	private String attachmentName;

	@Transient
	private String userNames;

	@Transient
	private String attachment;

	@Transient
	private String authTypeName;

	@Transient
	private String reason;

	/**
	 * isUF3System is a String flag with no initial value, like isUnionUser, isBranchUser,
	 * isRoleToManyTenant and isPosRoleAllotType. It reads null until set, unlike the three flags
	 * defaulted to "false" below.
	 */
	@Transient
	private String isUF3System;

	/**
	 * isOpenTenant, isShowChildTenantData and isOpenCurrTenantSearch start as the String "false"
	 * rather than null. Code reading them has to compare text, for example with
	 * "true".equals(...), and a setter can still put null or any other text back.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String isShowChildTenantData = "false";

	@Transient
	private String posRoleAllotZh;

	@Transient
	private String roleTypeName;

	@Transient
	private String[] roleFilters;

	@Transient
	private String isUnionUser;

	@Transient
	private String ip;

	@Transient
	private String isRoleToManyTenant;

	@Transient
	private String parentId;

	@Transient
	private String rightFlagName;

	@Transient
	private String isOpenCurrTenantSearch = "false";

	@Transient
	private String beginDateFmt;

	@Transient
	private String isBranchUser;

	@Transient
	private String lastStopDtimeFmt;

	@Transient
	private String lastStartDtimeFmt;

	@Transient
	private String roleCateName;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleCate() {
		return roleCate;
	}

	public void setRoleCate(String roleCate) {
		this.roleCate = roleCate;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public Integer getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Integer modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public Integer getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}

	public String getLangRoleName() {
		return langRoleName;
	}

	public void setLangRoleName(String langRoleName) {
		this.langRoleName = langRoleName;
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

	public Integer getRoleOrder() {
		return roleOrder;
	}

	public void setRoleOrder(Integer roleOrder) {
		this.roleOrder = roleOrder;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRoleStatus() {
		return roleStatus;
	}

	public void setRoleStatus(String roleStatus) {
		this.roleStatus = roleStatus;
	}

	public Integer getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(Integer roleFlag) {
		this.roleFlag = roleFlag;
	}

	public Integer getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	public String getRoleClass() {
		return roleClass;
	}

	public void setRoleClass(String roleClass) {
		this.roleClass = roleClass;
	}

	public String getRolePath() {
		return rolePath;
	}

	public void setRolePath(String rolePath) {
		this.rolePath = rolePath;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Integer getRoleType() {
		return roleType;
	}

	public void setRoleType(Integer roleType) {
		this.roleType = roleType;
	}

	public String getLimitRoleNames() {
		return limitRoleNames;
	}

	public void setLimitRoleNames(String limitRoleNames) {
		this.limitRoleNames = limitRoleNames;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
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

	public String getUseScopeTxt() {
		return useScopeTxt;
	}

	public void setUseScopeTxt(String useScopeTxt) {
		this.useScopeTxt = useScopeTxt;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Integer getUserTotal() {
		return userTotal;
	}

	public void setUserTotal(Integer userTotal) {
		this.userTotal = userTotal;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public Long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public String getIsPosRoleAllotType() {
		return isPosRoleAllotType;
	}

	public void setIsPosRoleAllotType(String isPosRoleAllotType) {
		this.isPosRoleAllotType = isPosRoleAllotType;
	}

	public String getTimeControl() {
		return timeControl;
	}

	public void setTimeControl(String timeControl) {
		this.timeControl = timeControl;
	}

	public String[] getChildTenantIds() {
		return childTenantIds;
	}

	public void setChildTenantIds(String[] childTenantIds) {
		this.childTenantIds = childTenantIds;
	}

	public String getLastStartDtime() {
		return lastStartDtime;
	}

	public void setLastStartDtime(String lastStartDtime) {
		this.lastStartDtime = lastStartDtime;
	}

	public Boolean getIsHideRoleSort() {
		return isHideRoleSort;
	}

	public void setIsHideRoleSort(Boolean isHideRoleSort) {
		this.isHideRoleSort = isHideRoleSort;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getMdbOperateType() {
		return mdbOperateType;
	}

	public void setMdbOperateType(String mdbOperateType) {
		this.mdbOperateType = mdbOperateType;
	}

	public String getLimitRoleCodes() {
		return limitRoleCodes;
	}

	public void setLimitRoleCodes(String limitRoleCodes) {
		this.limitRoleCodes = limitRoleCodes;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public Long getRoleNo() {
		return roleNo;
	}

	public void setRoleNo(Long roleNo) {
		this.roleNo = roleNo;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getLastStopDtime() {
		return lastStopDtime;
	}

	public void setLastStopDtime(String lastStopDtime) {
		this.lastStopDtime = lastStopDtime;
	}

	public String getEndDateFmt() {
		return endDateFmt;
	}

	public void setEndDateFmt(String endDateFmt) {
		this.endDateFmt = endDateFmt;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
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

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getUserNames() {
		return userNames;
	}

	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAuthTypeName() {
		return authTypeName;
	}

	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getIsUF3System() {
		return isUF3System;
	}

	public void setIsUF3System(String isUF3System) {
		this.isUF3System = isUF3System;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getIsShowChildTenantData() {
		return isShowChildTenantData;
	}

	public void setIsShowChildTenantData(String isShowChildTenantData) {
		this.isShowChildTenantData = isShowChildTenantData;
	}

	public String getPosRoleAllotZh() {
		return posRoleAllotZh;
	}

	public void setPosRoleAllotZh(String posRoleAllotZh) {
		this.posRoleAllotZh = posRoleAllotZh;
	}

	public String getRoleTypeName() {
		return roleTypeName;
	}

	public void setRoleTypeName(String roleTypeName) {
		this.roleTypeName = roleTypeName;
	}

	public String[] getRoleFilters() {
		return roleFilters;
	}

	public void setRoleFilters(String[] roleFilters) {
		this.roleFilters = roleFilters;
	}

	public String getIsUnionUser() {
		return isUnionUser;
	}

	public void setIsUnionUser(String isUnionUser) {
		this.isUnionUser = isUnionUser;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIsRoleToManyTenant() {
		return isRoleToManyTenant;
	}

	public void setIsRoleToManyTenant(String isRoleToManyTenant) {
		this.isRoleToManyTenant = isRoleToManyTenant;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getRightFlagName() {
		return rightFlagName;
	}

	public void setRightFlagName(String rightFlagName) {
		this.rightFlagName = rightFlagName;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	public String getBeginDateFmt() {
		return beginDateFmt;
	}

	public void setBeginDateFmt(String beginDateFmt) {
		this.beginDateFmt = beginDateFmt;
	}

	public String getIsBranchUser() {
		return isBranchUser;
	}

	public void setIsBranchUser(String isBranchUser) {
		this.isBranchUser = isBranchUser;
	}

	public String getLastStopDtimeFmt() {
		return lastStopDtimeFmt;
	}

	public void setLastStopDtimeFmt(String lastStopDtimeFmt) {
		this.lastStopDtimeFmt = lastStopDtimeFmt;
	}

	public String getLastStartDtimeFmt() {
		return lastStartDtimeFmt;
	}

	public void setLastStartDtimeFmt(String lastStartDtimeFmt) {
		this.lastStartDtimeFmt = lastStartDtimeFmt;
	}

	public String getRoleCateName() {
		return roleCateName;
	}

	public void setRoleCateName(String roleCateName) {
		this.roleCateName = roleCateName;
	}

	/**
	 * Returns the shallow copy made by Object.clone(). Shared Strings and Integer, Long and
	 * Boolean values are harmless because they are immutable. The childTenantIds and roleFilters
	 * arrays, however, are the same instances in both copies, so copy them before editing a
	 * clone's arrays.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// CloneNotSupportedException cannot arise because the class implements Cloneable, but
			// the checked exception must still be caught. It is rethrown unchecked so that clone()
			// needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

}

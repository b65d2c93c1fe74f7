/*
 * Maps one row of tsys_user keyed by userId alone, holding identity, organisation, status,
 * contact, password and audit columns. Below the marker comment, a large set of @Transient fields
 * lets the same object serve as a query form and carry display names, client details such as ip
 * and cpu, and paging flags. None of these belong to the mapped columns. Two getters do more than
 * return a field: getCreateTime falls back to parsing createUserTime, and getId falls back to
 * userId. Every setter is a plain assignment with no checks.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user 的实体
 */
@Table(name = "tsys_user")
public class TSysUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only key field. The transient id further down is a separate value that getId prefers
	 * over this one when it is set.
	 */
	@Id
	private String userId;

	private String userCate;

	/**
	 * cancelDate is a Long while the other date and time columns are Integer. Keep the types apart
	 * when copying values between them, since a Long does not convert to an Integer on its own.
	 */
	private Long cancelDate;

	/**
	 * Status fields such as this one, lockStatus and workStatus hold raw codes. Their readable
	 * names live in the separate transient Name fields and are not computed here.
	 */
	private String userStatus;

	private String lockStatus;

	private String workStatus;

	private String userName;

	private String employeeNo;

	private String userBan;

	/**
	 * The mapped orgId. The transient orgName, orgCode, ssoOrgCode and langOrgName are not derived
	 * from it in this class.
	 */
	private String orgId;

	private String userImgPath;

	/**
	 * The persisted extension fields use underscores, extField_1 to extField_5. The camel-case
	 * extField1 to extField5 further down are transient and separate, so a value set under one
	 * spelling is never seen through the other.
	 */
	private String extField_4;

	/**
	 * Stored and returned exactly as given; this class does not transform the value on set or get.
	 */
	private String userPwd;

	/**
	 * Date and time columns such as modifyTime, createDate, modifyDate, passModifyDate, createTime
	 * and effectiveDate are boxed Integers, so an unset value stays null rather than 0.
	 */
	private Integer modifyTime;

	private String address;

	private String extField_5;

	private String enBusiLine;

	private String extField_2;

	private Integer createDate;

	private String langUserName;

	private Integer modifyDate;

	/**
	 * tenantId is the only mapped tenant field. The transient tenantCode, tenantIds, tenantIdArr
	 * and childTenantIds are not kept in step with it or with each other by this class.
	 */
	private String tenantId;

	/**
	 * For fields named with one lowercase letter followed by a capital, such as cIdentityno,
	 * cIdentitytype and cCredentials, the accessors keep that lowercase letter, as in
	 * getcIdentityno and setcIdentityno.
	 */
	private String cIdentityno;

	private String superiorUserId;

	private Integer passModifyDate;

	private String extField_3;

	/**
	 * operatorNo is numeric while the transient operatorCode is text; they are separate fields
	 * with no conversion between them.
	 */
	private Integer operatorNo;

	private String remark;

	private String extField_1;

	private String fax;

	private String editor;

	private String cIdentitytype;

	private String userNickname;

	private String userType;

	private String isLeader;

	private String enFieldKind;

	private String companyCode;

	private String cCredentials;

	private Integer createTime;

	private String phone;

	/**
	 * A boxed Integer, so an unset order is null rather than 0.
	 */
	private Integer userOrder;

	private String creator;

	private String mobile;

	private String pwdType;

	private String userResource;

	private String email;

	private Integer effectiveDate;

	private String approvalStatus;

	private String rightStatus;

	private String optType;

	private String loginType;

	// 以下为非持久化字段

	@Transient
	private String authOrgId;

	/**
	 * Array fields such as userFilters, tenantIdArr, childTenantIds, orgUserIds and orgUserPaths
	 * are stored by reference. The setters keep the caller's array and the getters return it
	 * unchanged, so edits on either side are shared.
	 */
	@Transient
	private String[] userFilters;

	@Transient
	private String tenantCode;

	@Transient
	private String orgListStr;

	/**
	 * Like the Name fields, this is not derived from userCate here and stays null until set.
	 */
	@Transient
	private String userCateText;

	@Transient
	private String isUnionRole;

	/**
	 * An override for getId; while it is null, getId reports userId instead.
	 */
	@Transient
	private String id;

	@Transient
	private String authType;

	@Transient
	private String orgName;

	@Transient
	private String orgCode;

	/**
	 * roleCode, tenantRoles and isUnionRole are independent transient values; none is derived from
	 * another in this class.
	 */
	@Transient
	private String roleCode;

	@Transient
	private String posCodes;

	@Transient
	private String envName;

	@Transient
	private String posPath;

	/**
	 * A boxed Boolean, unlike createDomain below, so it has three states. An unset value is null,
	 * and unboxing it directly in a condition would throw a NullPointerException.
	 */
	@Transient
	private Boolean isSearchAllUser;

	@Transient
	private String[] tenantIdArr;

	@Transient
	private String modifyUserDate;

	@Transient
	private String kindCode;

	/**
	 * The text form of the creation time; getCreateTime parses it whenever the mapped createTime
	 * is null.
	 */
	@Transient
	private String createUserTime;

	@Transient
	private String[] childTenantIds;

	@Transient
	private String enBusiLineTxt;

	/**
	 * computerName, currVolserialNo, cpu, currMac, ip and ipAddr are transient client details. ip
	 * and ipAddr are two separate fields, so setting one leaves the other unchanged.
	 */
	@Transient
	private String computerName;

	@Transient
	private String currVolserialNo;

	@Transient
	private String cpu;

	@Transient
	private String authName;

	@Transient
	private String isBrokerAdminAuth;

	@Transient
	private String cIdentitytypeName;

	@Transient
	private String modifyUserTime;

	@Transient
	private String filterMsgType;

	@Transient
	private String transName;

	@Transient
	private String userTypeName;

	@Transient
	private String tenantRoles;

	@Transient
	private String[] orgUserIds;

	@Transient
	private String systemNo;

	@Transient
	private String isUf3;

	@Transient
	private String ssoOrgCode;

	@Transient
	private String tenantIds;

	@Transient
	private String rightFlag;

	@Transient
	private String[] orgUserPaths;

	/**
	 * Separate from userId. It is transient and does not affect getId, which consults only id and
	 * userId.
	 */
	@Transient
	private String currUserId;

	/**
	 * Unlike extField_4, this field is not stored.
	 */
	@Transient
	private String extField4;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	/**
	 * orgPath, posPath and orgListStr are single Strings while orgUserPaths is an array; this
	 * class does not split or join between them.
	 */
	@Transient
	private String orgPath;

	@Transient
	private String posNames;

	@Transient
	private String userStatusName;

	@Transient
	private String langOrgName;

	/**
	 * Carried with the object but not a column of tsys_user.
	 */
	@Transient
	private String userToken;

	/**
	 * Both flags below default to the text "false" and are Strings, so compare them by content.
	 * Passing null to a setter replaces the default.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String isShowChildTenantData = "false";

	@Transient
	private String ip;

	/**
	 * A primitive boolean, so it defaults to false and can never be null; its getter is named
	 * isCreateDomain rather than getCreateDomain.
	 */
	@Transient
	private boolean createDomain;

	@Transient
	private String workStatusName;

	@Transient
	private String userResourceName;

	@Transient
	private String extField1;

	@Transient
	private String extField3;

	@Transient
	private String extField5;

	@Transient
	private String extField2;

	@Transient
	private String ipAddr;

	@Transient
	private String pwdTypeName;

	@Transient
	private String isLeaderName;

	@Transient
	private String createDateTime;

	/**
	 * The field and its accessors spell "modiy", not "modify"; callers and any property binding
	 * must use that exact spelling.
	 */
	@Transient
	private String modiyDateTime;

	@Transient
	private String optTypeName;

	/**
	 * envId and envName ride along on the user object only; they are not mapped columns of this
	 * table.
	 */
	@Transient
	private String envId;

	@Transient
	private String lastLoginTime;

	@Transient
	private String isBranch;

	@Transient
	private String indexUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCate() {
		return userCate;
	}

	public void setUserCate(String userCate) {
		this.userCate = userCate;
	}

	public Long getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Long cancelDate) {
		this.cancelDate = cancelDate;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getUserBan() {
		return userBan;
	}

	public void setUserBan(String userBan) {
		this.userBan = userBan;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserImgPath() {
		return userImgPath;
	}

	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}

	public String getExtField_4() {
		return extField_4;
	}

	public void setExtField_4(String extField_4) {
		this.extField_4 = extField_4;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public Integer getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Integer modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExtField_5() {
		return extField_5;
	}

	public void setExtField_5(String extField_5) {
		this.extField_5 = extField_5;
	}

	public String getEnBusiLine() {
		return enBusiLine;
	}

	public void setEnBusiLine(String enBusiLine) {
		this.enBusiLine = enBusiLine;
	}

	public String getExtField_2() {
		return extField_2;
	}

	public void setExtField_2(String extField_2) {
		this.extField_2 = extField_2;
	}

	public Integer getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}

	public String getLangUserName() {
		return langUserName;
	}

	public void setLangUserName(String langUserName) {
		this.langUserName = langUserName;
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

	public String getcIdentityno() {
		return cIdentityno;
	}

	public void setcIdentityno(String cIdentityno) {
		this.cIdentityno = cIdentityno;
	}

	public String getSuperiorUserId() {
		return superiorUserId;
	}

	public void setSuperiorUserId(String superiorUserId) {
		this.superiorUserId = superiorUserId;
	}

	public Integer getPassModifyDate() {
		return passModifyDate;
	}

	public void setPassModifyDate(Integer passModifyDate) {
		this.passModifyDate = passModifyDate;
	}

	public String getExtField_3() {
		return extField_3;
	}

	public void setExtField_3(String extField_3) {
		this.extField_3 = extField_3;
	}

	public Integer getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(Integer operatorNo) {
		this.operatorNo = operatorNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getExtField_1() {
		return extField_1;
	}

	public void setExtField_1(String extField_1) {
		this.extField_1 = extField_1;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getcIdentitytype() {
		return cIdentitytype;
	}

	public void setcIdentitytype(String cIdentitytype) {
		this.cIdentitytype = cIdentitytype;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public String getEnFieldKind() {
		return enFieldKind;
	}

	public void setEnFieldKind(String enFieldKind) {
		this.enFieldKind = enFieldKind;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getcCredentials() {
		return cCredentials;
	}

	public void setcCredentials(String cCredentials) {
		this.cCredentials = cCredentials;
	}

	public Integer getCreateTime() {
		// Returns createTime when it is set. Otherwise the result is null if createUserTime is
		// also null, or else that text parsed with Integer.valueOf: "93015" gives 93015, while
		// non-numeric or out-of-range text throws NumberFormatException. The parsed value is not
		// saved, so it is parsed again on every call.
		return createTime != null || createUserTime == null ? createTime : Integer.valueOf(createUserTime);
	}

	public void setCreateTime(Integer createTime) {
		// Setting a non-null value here hides createUserTime from getCreateTime, and setting null
		// brings the fallback back.
		this.createTime = createTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getUserOrder() {
		return userOrder;
	}

	public void setUserOrder(Integer userOrder) {
		this.userOrder = userOrder;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwdType() {
		return pwdType;
	}

	public void setPwdType(String pwdType) {
		this.pwdType = pwdType;
	}

	public String getUserResource() {
		return userResource;
	}

	public void setUserResource(String userResource) {
		this.userResource = userResource;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Integer effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getAuthOrgId() {
		return authOrgId;
	}

	public void setAuthOrgId(String authOrgId) {
		this.authOrgId = authOrgId;
	}

	public String[] getUserFilters() {
		return userFilters;
	}

	public void setUserFilters(String[] userFilters) {
		this.userFilters = userFilters;
	}

	public String getRightStatus() {
		return rightStatus;
	}

	public void setRightStatus(String rightStatus) {
		this.rightStatus = rightStatus;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getOrgListStr() {
		return orgListStr;
	}

	public void setOrgListStr(String orgListStr) {
		this.orgListStr = orgListStr;
	}

	public String getUserCateText() {
		return userCateText;
	}

	public void setUserCateText(String userCateText) {
		this.userCateText = userCateText;
	}

	public String getIsUnionRole() {
		return isUnionRole;
	}

	public void setIsUnionRole(String isUnionRole) {
		this.isUnionRole = isUnionRole;
	}

	public String getId() {
		// Falls back to userId while id is null. With id unset and userId "u1" this returns "u1";
		// after setId("x") it returns "x" even though userId is unchanged.
		return id != null ? id : userId;
	}

	public void setId(String id) {
		// A non-null value here takes priority over userId in getId, and null restores the
		// fallback.
		this.id = id;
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

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getPosCodes() {
		return posCodes;
	}

	public void setPosCodes(String posCodes) {
		this.posCodes = posCodes;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getPosPath() {
		return posPath;
	}

	public void setPosPath(String posPath) {
		this.posPath = posPath;
	}

	public Boolean getIsSearchAllUser() {
		return isSearchAllUser;
	}

	public void setIsSearchAllUser(Boolean isSearchAllUser) {
		this.isSearchAllUser = isSearchAllUser;
	}

	public String[] getTenantIdArr() {
		return tenantIdArr;
	}

	public void setTenantIdArr(String[] tenantIdArr) {
		this.tenantIdArr = tenantIdArr;
	}

	public String getModifyUserDate() {
		return modifyUserDate;
	}

	public void setModifyUserDate(String modifyUserDate) {
		this.modifyUserDate = modifyUserDate;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getCreateUserTime() {
		// Returns the raw text; only getCreateTime reads it as a number.
		return createUserTime;
	}

	public void setCreateUserTime(String createUserTime) {
		this.createUserTime = createUserTime;
	}

	public String[] getChildTenantIds() {
		return childTenantIds;
	}

	public void setChildTenantIds(String[] childTenantIds) {
		this.childTenantIds = childTenantIds;
	}

	public String getEnBusiLineTxt() {
		return enBusiLineTxt;
	}

	public void setEnBusiLineTxt(String enBusiLineTxt) {
		this.enBusiLineTxt = enBusiLineTxt;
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

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getIsBrokerAdminAuth() {
		return isBrokerAdminAuth;
	}

	public void setIsBrokerAdminAuth(String isBrokerAdminAuth) {
		this.isBrokerAdminAuth = isBrokerAdminAuth;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getcIdentitytypeName() {
		return cIdentitytypeName;
	}

	public void setcIdentitytypeName(String cIdentitytypeName) {
		this.cIdentitytypeName = cIdentitytypeName;
	}

	public String getModifyUserTime() {
		// modifyUserTime and modifyUserDate are text fields next to modifyTime and modifyDate, but
		// unlike createUserTime no getter falls back to them.
		return modifyUserTime;
	}

	public void setModifyUserTime(String modifyUserTime) {
		this.modifyUserTime = modifyUserTime;
	}

	public String getFilterMsgType() {
		return filterMsgType;
	}

	public void setFilterMsgType(String filterMsgType) {
		this.filterMsgType = filterMsgType;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getTenantRoles() {
		return tenantRoles;
	}

	public void setTenantRoles(String tenantRoles) {
		this.tenantRoles = tenantRoles;
	}

	public String[] getOrgUserIds() {
		return orgUserIds;
	}

	public void setOrgUserIds(String[] orgUserIds) {
		this.orgUserIds = orgUserIds;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getIsUf3() {
		return isUf3;
	}

	public void setIsUf3(String isUf3) {
		this.isUf3 = isUf3;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public String getTenantIds() {
		return tenantIds;
	}

	public void setTenantIds(String tenantIds) {
		this.tenantIds = tenantIds;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String[] getOrgUserPaths() {
		return orgUserPaths;
	}

	public void setOrgUserPaths(String[] orgUserPaths) {
		this.orgUserPaths = orgUserPaths;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getCurrUserId() {
		return currUserId;
	}

	public void setCurrUserId(String currUserId) {
		this.currUserId = currUserId;
	}

	public String getExtField4() {
		return extField4;
	}

	public void setExtField4(String extField4) {
		this.extField4 = extField4;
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

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public String getPosNames() {
		return posNames;
	}

	public void setPosNames(String posNames) {
		this.posNames = posNames;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getUserStatusName() {
		return userStatusName;
	}

	public void setUserStatusName(String userStatusName) {
		this.userStatusName = userStatusName;
	}

	public String getLangOrgName() {
		return langOrgName;
	}

	public void setLangOrgName(String langOrgName) {
		this.langOrgName = langOrgName;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		// Accepts any text, including null, which drops the "false" default.
		this.isOpenTenant = isOpenTenant;
	}

	public String getIsShowChildTenantData() {
		return isShowChildTenantData;
	}

	public void setIsShowChildTenantData(String isShowChildTenantData) {
		this.isShowChildTenantData = isShowChildTenantData;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean isCreateDomain() {
		return createDomain;
	}

	public void setCreateDomain(boolean createDomain) {
		this.createDomain = createDomain;
	}

	public String getWorkStatusName() {
		return workStatusName;
	}

	public void setWorkStatusName(String workStatusName) {
		this.workStatusName = workStatusName;
	}

	public String getUserResourceName() {
		return userResourceName;
	}

	public void setUserResourceName(String userResourceName) {
		this.userResourceName = userResourceName;
	}

	public String getExtField1() {
		return extField1;
	}

	public void setExtField1(String extField1) {
		this.extField1 = extField1;
	}

	public String getExtField3() {
		return extField3;
	}

	public void setExtField3(String extField3) {
		this.extField3 = extField3;
	}

	public String getExtField5() {
		return extField5;
	}

	public void setExtField5(String extField5) {
		this.extField5 = extField5;
	}

	public String getExtField2() {
		return extField2;
	}

	public void setExtField2(String extField2) {
		this.extField2 = extField2;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getPwdTypeName() {
		return pwdTypeName;
	}

	public void setPwdTypeName(String pwdTypeName) {
		this.pwdTypeName = pwdTypeName;
	}

	public String getIsLeaderName() {
		return isLeaderName;
	}

	public void setIsLeaderName(String isLeaderName) {
		this.isLeaderName = isLeaderName;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getModiyDateTime() {
		return modiyDateTime;
	}

	public void setModiyDateTime(String modiyDateTime) {
		this.modiyDateTime = modiyDateTime;
	}

	public String getOptTypeName() {
		return optTypeName;
	}

	public void setOptTypeName(String optTypeName) {
		this.optTypeName = optTypeName;
	}

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getLastLoginTime() {
		// Held as text, unlike the Integer date and time columns; nothing here converts between
		// them.
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getIsBranch() {
		// A String flag with no default, unlike isOpenTenant, so it is null until set.
		return isBranch;
	}

	public void setIsBranch(String isBranch) {
		this.isBranch = isBranch;
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

}

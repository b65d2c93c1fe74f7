/*
 * Represents one link between a position, an organization and a role, mapped to tsys_pos_org_role.
 * The persisted fields are the three codes plus the right flag, creator, creation date and
 * approval status. Every other field is @Transient: request context (operator, token, tenant,
 * subsystem number, two IPs), a string meant to hold several org IDs, and display data such as
 * role, org, position and authorization names. Each getter returns its field and each setter
 * stores its argument, so the transient names are filled by whatever code builds the bean.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_pos_org_role")
public class TSysPositionOrgRole implements Serializable {

	/**
	 * Fixed serialization version; keep it stable across edits so stored instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = -4708808145579033377L;

	//岗位编号
	private String positionCode;

	//机构id
	private String orgId;

	//角色编号
	private String roleCode;

	//权限标志
	private String rightFlag;

	//创建者
	private String creator;

	//创建时间
	private Integer createDate;

	//审批状态
	private String approvalStatus;


	//机构Id集合
	@Transient
	private String checkedStr;


	/*
	 * 说明：
	 * 以下字段带@Transient注解，不需要持久化到数据库；
	 */
	// 操作员归属，即：用户登录时的租户
	@Transient
	private String operatorCode;
	// 用户登录token
	@Transient
	private String userToken;
	// 当前所属租户id
	@Transient
	private String tenantId;
	// 当前子系统ID（所属系统多表合一标识）
	@Transient
	private String systemNo;
	// 当前登录IP
	@Transient
	private String ipAddr;
	// 当前登录IP
	@Transient
	private String ip;


	// 角色名称
	@Transient
	private String roleName;

	// 机构名称
	@Transient
	private String orgName;

	// 机构区域编号
	@Transient
	private String useScope;
	// 区域规则表述
	@Transient
	private String useScopeTxt;

	// 岗位类型   非持久化字段
	@Transient
	public Integer roleFlag;
	// 岗位类型翻译 非持久化字段
	@Transient
	public String roleFlagName= "";

	/**
	 * Position display data, like positionKind and positionType below, is transient and holds only
	 * what a caller sets.
	 */
	@Transient
	private String positionName;
	@Transient
	private String positionKind;
	@Transient
	private String positionType;
	// 岗位种类名称
	@Transient
	private String positionKindName;
	// 岗位类型名称
	@Transient
	private String positionTypeName;
	//授权类型
	@Transient
	private String authType;
	//授权标题
	@Transient
	private String authName;


	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * The creation date is held as an Integer rather than a date type, so callers must agree on
	 * its numeric form and allow for null.
	 */
	public Integer getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the raw string; splitting it into separate org IDs is left to callers.
	 */
	public String getCheckedStr() {
		return checkedStr;
	}

	public void setCheckedStr(String checkedStr) {
		this.checkedStr = checkedStr;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * useScope and useScopeTxt are independent fields; setting the code does not update its
	 * descriptive text.
	 */
	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getUseScopeTxt() {
		return useScopeTxt;
	}

	public void setUseScopeTxt(String useScopeTxt) {
		this.useScopeTxt = useScopeTxt;
	}

	/**
	 * roleFlag is public as well as having accessors, so code may read or write it without these
	 * methods; it starts null.
	 */
	public Integer getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(Integer roleFlag) {
		this.roleFlag = roleFlag;
	}

	/**
	 * Starts as the empty string rather than null, so code reading it before any set gets an empty
	 * string.
	 */
	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionKind() {
		return positionKind;
	}

	public void setPositionKind(String positionKind) {
		this.positionKind = positionKind;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getPositionKindName() {
		return positionKindName;
	}

	public void setPositionKindName(String positionKindName) {
		this.positionKindName = positionKindName;
	}

	public String getPositionTypeName() {
		return positionTypeName;
	}

	public void setPositionTypeName(String positionTypeName) {
		this.positionTypeName = positionTypeName;
	}

	/**
	 * authType and authName are set separately by callers; nothing here ties one to the other.
	 */
	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}
}

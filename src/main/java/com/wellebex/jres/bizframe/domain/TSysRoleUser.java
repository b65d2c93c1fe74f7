/*
 * Represents a user's grant of a role, persisted to tsys_role_user as userCode, roleCode,
 * rightFlag and status. The many @Transient fields are never stored; they carry display names,
 * tenant and organisation context, string flags and filter arrays for a single request. Identity
 * rests on userCode, roleCode and rightFlag alone in both equals and hashCode. As a result, sets
 * and maps treat grants that differ only in status or any transient field as one entry. clone
 * gives a shallow copy and toString prints just the three identity fields.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 角色用户的持久化对象，使用JPA默认的持久化命名策略
 *
 */
@Table(name = "tsys_role_user")
public class TSysRoleUser implements Serializable,Cloneable {

    /**
     * Fixed serial version; changing it breaks deserialization of instances serialized under the
     * old value.
     */
    private static final long serialVersionUID = -8116210596806549869L;

    /**
     * 用户ID
     */
    private String userCode;

    /**
     * 角色编码
     */
    private String roleCode;

    /**
     * 授权标志
     */
    private String rightFlag;
    
    /**
     * Persisted, and each new instance starts with "0"; it is not part of equals or hashCode, so
     * changing it does not move an object within a HashSet.
     */
    private String status="0";
    
    /**
	 * 关联的角色名称
	 */
	@Transient
	private String roleName;

    /**
     * 需要到RAS调用接口给用户添加角色（岗位）的岗位列表
     */
    @Transient
    private String sysRoleIds;

    /**
     * 需要到其他平台给用户或者客户添加角色（岗位）的岗位列表
     */
    @Transient
    private String otRoleIds;
    
    /**
     * Display text for rightFlag; not stored.
     */
    @Transient
    private String rightFlagName;
    
    /**
     * An Integer rather than a boolean, so it can also be null; not stored.
     */
    @Transient
    private Integer isDataAccess;
    
    /**
     * 用户类型
     */
    @Transient
    private String authType;
    
    /**
     * 用户类型中文
     */
    @Transient
    private String authTypeName;
    
    /**
     * 用户ID
     */
    @Transient
    private String userId;
    
    
    /**
     * 需要同时在其他平台给客户或用户添加角色的外部ID
     */
    @Transient
    private String outerUserIds;
    
	/**
	 * 机构唯一标识
	 */
	@Transient
	private String orgId;

	/**
	 * 机构名称
	 */
	@Transient
	private String orgName;
	  
	//操作员编号
	@Transient
	private String operatorCode;
	
    /**
	 * 租户类别编码，用于角色类别和租户类别关系的校验
	 */
	@Transient
	private String kindCode;
	
	//租户类别名称
	@Transient
	private String kindName;
	
	/**
	 * tenantId and tenantCode are separate transient values; nothing in this class keeps them
	 * consistent with each other.
	 */
	@Transient
    private String tenantId;
	
	@Transient
    private String tenantCode;
	
	//系统号
	@Transient
	private String systemNo;
	
	//是否开启租户
	@Transient
	private String isOpenTenant="false";
	
	/**
	 * Kept by reference, so the array passed to setRoleFilters is shared with the caller and with
	 * any clone.
	 */
	@Transient
	private String[] roleFilters;
	
	
	/**
	 * Request context; not stored.
	 */
	@Transient
	private String userToken;
	
	@Transient
	private String ipAddr;
	
	//是否只查询本租户角色，不包含下级
	@Transient
	private String isOpenCurrTenantSearch = "false";
	
	/**
	 * ip地址
	 */
	@Transient
	private String ip;
	
	/**
	 * 标识该角色是否可以向多个租户下发用户
	 */
	@Transient
	private String isRoleToManyTenant = "false";
	/**
	 * 目标用户租户
	 */
	@Transient
	private String targetUserTenantId;
	/**
	 * 目标用户租户kindCode
	 */
	@Transient
	private String targetUserKindCode;
	
	/**
	 * 表示租户为空
	 */
	@Transient
	private String isTenantCodeNull;
	
	/**
	 * 前端用来表示 是里面的更新权限还是外面有权限的更新
	 */
	@Transient
	private String flag;
	
	/**
	 * 前端是否隐藏非本租户角色
	 */
	@Transient
	private String isHideAuthRight;

	/**
	 * Flags like this one are Strings defaulting to "false" rather than booleans, so they can also
	 * hold null or any other text.
	 */
	@Transient
	private String isShowChildTenantData = "false";
	
	/**
	 * Kept by reference; the getter returns this same array and clones share it.
	 */
	@Transient
	private String[] childTenantIds;
	
	@Transient
	private String roleClass;

	/**
	 * String flag that starts as "false" on every new instance.
	 */
	@Transient
	private String isFilterRoleType = "false";

	/**
	 * 是否是岗位模式用户角色更改
	 */
	@Transient
	private String isOptRoleUser;

	public String getRoleClass() {
		return roleClass;
	}

	public void setRoleClass(String roleClass) {
		this.roleClass = roleClass;
	}

	public String getIsTenantCodeNull() {
		return isTenantCodeNull;
	}

	public void setIsTenantCodeNull(String isTenantCodeNull) {
		this.isTenantCodeNull = isTenantCodeNull;
	}

	/**
	 * ip and ipAddr are independent fields; setting one leaves the other unchanged.
	 */
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	public String[] getRoleFilters() {
		return roleFilters;
	}

	public void setRoleFilters(String[] roleFilters) {
		this.roleFilters = roleFilters;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getSysRoleIds() {
		return sysRoleIds;
	}

	public void setSysRoleIds(String sysRoleIds) {
		this.sysRoleIds = sysRoleIds;
	}

	public String getOtRoleIds() {
		return otRoleIds;
	}

	public void setOtRoleIds(String otRoleIds) {
		this.otRoleIds = otRoleIds;
	}

	public String getRightFlagName() {
		return rightFlagName;
	}

	public void setRightFlagName(String rightFlagName) {
		this.rightFlagName = rightFlagName;
	}

	/**
	 * userId is transient and separate from the persisted userCode; setting one does not update
	 * the other.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getAuthTypeName() {
		return authTypeName;
	}

	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}

	public Integer getIsDataAccess() {
		return isDataAccess;
	}

	public void setIsDataAccess(Integer isDataAccess) {
		this.isDataAccess = isDataAccess;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOuterUserIds() {
		return outerUserIds;
	}

	public void setOuterUserIds(String outerUserIds) {
		this.outerUserIds = outerUserIds;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	

	/**
	 * Two objects are equal only if they have exactly the same class and matching userCode,
	 * roleCode and rightFlag. Each field is compared with Objects.equals, so two nulls count as a
	 * match. For example, ("u1","r1","1") with status "0" equals ("u1","r1","1") with status "1".
	 * Because getClass must match, an instance of a subclass is never equal to a plain
	 * TSysRoleUser.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		if (o instanceof TSysRoleUser) {
			TSysRoleUser tSysRoleUser = (TSysRoleUser) o;
			return Objects.equals(userCode, tSysRoleUser.userCode)
					&& Objects.equals(roleCode, tSysRoleUser.roleCode)
					&& Objects.equals(rightFlag, tSysRoleUser.rightFlag);
		} else {
			return super.equals(o);
		}
	}

	/**
	 * Hashes the same three fields that equals compares, so equal objects share a hash. If any of
	 * those fields changes while the object sits in a HashSet or serves as a HashMap key, lookups
	 * will no longer find it.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(userCode, roleCode, rightFlag);
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	/**
	 * Copies through Object.clone, which works because the class implements Cloneable. The copy
	 * shares the roleFilters and childTenantIds arrays with the original, so editing an element of
	 * either array shows in both.
	 */
	@Override
	public Object clone() {
		TSysRoleUser model = null;
		try {
			model = (TSysRoleUser) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached while the class implements Cloneable.
			e.printStackTrace();
		}
		return model;
	}

	public String getIsRoleToManyTenant() {
		return isRoleToManyTenant;
	}

	public void setIsRoleToManyTenant(String isRoleToManyTenant) {
		this.isRoleToManyTenant = isRoleToManyTenant;
	}

	public String getTargetUserTenantId() {
		return targetUserTenantId;
	}

	public void setTargetUserTenantId(String targetUserTenantId) {
		this.targetUserTenantId = targetUserTenantId;
	}

	public String getTargetUserKindCode() {
		return targetUserKindCode;
	}

	public void setTargetUserKindCode(String targetUserKindCode) {
		this.targetUserKindCode = targetUserKindCode;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}


	public String getIsHideAuthRight() {
		return isHideAuthRight;
	}

	public void setIsHideAuthRight(String isHideAuthRight) {
		this.isHideAuthRight = isHideAuthRight;
	}

	public String getIsShowChildTenantData() {
		return isShowChildTenantData;
	}

	public void setIsShowChildTenantData(String isShowChildTenantData) {
		this.isShowChildTenantData = isShowChildTenantData;
	}

	public String[] getChildTenantIds() {
		return childTenantIds;
	}

	public void setChildTenantIds(String[] childTenantIds) {
		this.childTenantIds = childTenantIds;
	}

	public String getIsFilterRoleType() {
		return isFilterRoleType;
	}

	public void setIsFilterRoleType(String isFilterRoleType) {
		this.isFilterRoleType = isFilterRoleType;
	}

	public String getIsOptRoleUser() {
		return isOptRoleUser;
	}

	public void setIsOptRoleUser(String isOptRoleUser) {
		this.isOptRoleUser = isOptRoleUser;
	}

	/**
	 * Prints only the identity fields with bilingual labels, e.g. {userCode（用户编码）=u1,
	 * roleCode（角色编码）=r1, rightFlag（授权标志）=1}; null fields print as null.
	 */
	@Override
	public String toString() {
		return "{" +
				"userCode（用户编码）=" + userCode +
				", roleCode（角色编码）=" + roleCode +
				", rightFlag（授权标志）=" + rightFlag +
				'}';
	}
}

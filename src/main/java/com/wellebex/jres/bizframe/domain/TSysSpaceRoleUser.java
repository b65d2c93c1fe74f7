/*
 * Records a user's role within a space. It is persisted to tsys_space_role_user as user ID, role
 * code, space ID, right flag, and last-modified time and author. The @Transient fields are never
 * stored: they hold caller context, plural-named filter strings, paging values and user attributes
 * such as name, type and status. Accessors only read and write fields, without checks.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Binds the class to tsys_space_role_user; only userId names its column, so the other persisted
 * fields take their column names from the mapping's naming rules.
 */
@Table(name="tsys_space_role_user")
public class TSysSpaceRoleUser implements Serializable {
	
	/**
	 * Fixed serial version; changing it breaks deserialization of instances serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = 4055865785712765364L;
	
	@Id
	@Column(name="user_id")
	private String userId;
	
	private String roleCode;
	
	private String spaceId;
	
	/**
	 * java.util.Date is mutable, and the getter and setter hand over the same instance, so
	 * changing that Date elsewhere changes the stored time.
	 */
	private Date lastModified;
	
	private String lastModifiedBy;
	
	/**
	 * Persisted right flag; the setter stores any value, null included.
	 */
	private String rightFlag;
	
	@Transient
	private String operatorCode;
	
	@Transient
	private String userToken;

	@Transient
	private String tenantId;

	@Transient
	private String systemNo;

	@Transient
	private String ipAddr;
	
	/**
	 * spaceIds, userIds and roleCodes each hold a single String despite their plural names, and no
	 * splitting happens in this class.
	 */
	@Transient
	private String spaceIds;

	@Transient
	private String userIds;
	
	@Transient
	private String roleCodes;

	/**
	 * pageNo and pageSize are boxed Integers; an untouched instance reports pageNo 1 and pageSize
	 * 10, and a caller may overwrite either with null.
	 */
	@Transient
	private Integer pageNo = 1;

	@Transient
	private Integer pageSize = 10;
	
	/**
	 * 用户类型
	 */
	@Transient
	private String authType;
	
	/**
	 * 用户属性
	 */
	@Transient
	private String userType;
	
	@Transient
	private String userName;
	
	@Transient
	private String orgId;
	
	/**
	 * 是否开启租户
	 */
	@Transient
	private String isOpenTenant;
	
	/**
	 * 租户类别编码
	 */
	@Transient
	private String kindCode;

	/**
	 * ip and ipAddr are independent fields; setting one leaves the other unchanged.
	 */
	@Transient
	private String ip;
	
	/**
	 * 用户状态
	 */
	@Transient
	private String userStatus;
	
	/**
	 * Holds several user status values, while userStatus holds one. The array is stored and
	 * returned by reference, not copied.
	 */
	@Transient
	private String[] userStatusList;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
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

	public String getUserType() {
		return userType;
	}

	public String getUserName() {
		return userName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getSpaceIds() {
		return spaceIds;
	}

	public String getUserIds() {
		return userIds;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setSpaceIds(String spaceIds) {
		this.spaceIds = spaceIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String getUserId() {
		return userId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	
	public String getOperatorCode() {
		return operatorCode;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String[] getUserStatusList() {
		return userStatusList;
	}

	public void setUserStatusList(String[] userStatusList) {
		this.userStatusList = userStatusList;
	}
}

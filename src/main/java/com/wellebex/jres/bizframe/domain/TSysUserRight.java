/*
 * Maps rows of table tsys_user_right, a right keyed by user, transaction, sub-transaction and
 * rightFlag, with tenant, date and type columns. Compared with TSysUserOrgRight there is no orgId
 * in the key, and isDelete and rightEnable are transient here instead of persisted. It is also
 * Cloneable, and clone gives a field-by-field copy, so a loaded right can be duplicated and its
 * key fields edited without touching the original.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_right 的实体
 */
@Table(name = "tsys_user_right")
public class TSysUserRight implements Serializable, Cloneable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Four-field composite key; tenantId and tenantUuid are not part of it, so two rows cannot
	 * differ only by tenant.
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
	 * Persisted tenant columns outside the key; nothing here keeps tenantId and tenantUuid
	 * consistent with each other.
	 */
	private String tenantId;

	private Long beginDate;

	private String tenantUuid;

	private Long endDate;

	private Long createDate;

	private String createBy;

	/**
	 * moduleType and actionType are persisted columns with no default, so they are null unless a
	 * caller sets them.
	 */
	private String moduleType;

	private String actionType;

	// 以下为非持久化字段

	@Transient
	private String currentUserId;

	@Transient
	private String checkType;

	@Transient
	private String serviceAlias;

	@Transient
	private String bookId;

	@Transient
	private String kindCode;

	/**
	 * Transient in this class, so setting it never changes a stored row; TSysUserOrgRight persists
	 * its own isDelete.
	 */
	@Transient
	private String isDelete;

	@Transient
	private String isHuaXiaBankDb;

	/**
	 * Defaults to the text "false", not a boolean, so every new instance carries that string and
	 * callers must compare the text.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String menuPaths;

	@Transient
	private String envId;

	/**
	 * Transient here but persisted in TSysUserOrgRight and TSysUserRightExclude, so any value set
	 * on this object is not saved with the row.
	 */
	@Transient
	private String rightEnable;

	@Transient
	private String roleFlag;

	// 导出所用：子交易名称、用户名称、用户所属组织名称
	@Transient
	private String subTransName;

	@Transient
	private String userName;

	@Transient
	private String orgName;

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

	public Long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public String getTenantUuid() {
		return tenantUuid;
	}

	public void setTenantUuid(String tenantUuid) {
		this.tenantUuid = tenantUuid;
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

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getServiceAlias() {
		return serviceAlias;
	}

	public void setServiceAlias(String serviceAlias) {
		this.serviceAlias = serviceAlias;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getIsHuaXiaBankDb() {
		return isHuaXiaBankDb;
	}

	public void setIsHuaXiaBankDb(String isHuaXiaBankDb) {
		this.isHuaXiaBankDb = isHuaXiaBankDb;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getMenuPaths() {
		return menuPaths;
	}

	public void setMenuPaths(String menuPaths) {
		this.menuPaths = menuPaths;
	}

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getRightEnable() {
		return rightEnable;
	}

	public void setRightEnable(String rightEnable) {
		this.rightEnable = rightEnable;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * Uses Object.clone, a shallow field-by-field copy; every field is a String or Long, and those
	 * are immutable, so the copy shares no state that can change. Callers must cast the result to
	 * TSysUserRight.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot be reached, since the class implements Cloneable; the checked exception is
			// wrapped so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

}

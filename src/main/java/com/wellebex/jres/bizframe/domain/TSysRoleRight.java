/*
 * Maps a row of tsys_role_right keyed by four @Id fields together: roleCode, transCode,
 * subTransCode and rightFlag. One role can therefore hold many rows that differ in any of the
 * other three. Persisted columns add a Long validity window, a Long creation date, a creator, and
 * module and action types. Transient fields after the marker carry tenant, system, menu and
 * operator context that is not stored. clone() returns a shallow copy.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_role_right 的实体
 */
@Table(name = "tsys_role_right")
public class TSysRoleRight implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Id
	private String roleCode;

	@Id
	private String transCode;

	@Id
	private String subTransCode;

	@Id
	private String rightFlag;

	/**
	 * beginDate, endDate and createDate are Long and start as null; nothing here checks that
	 * beginDate is not after endDate.
	 */
	private Long beginDate;

	/**
	 * tenantUuid is persisted, while tenantId below is transient, so only tenantUuid is stored
	 * with the row.
	 */
	private String tenantUuid;

	private Long endDate;

	private Long createDate;

	private String createBy;

	private String moduleType;

	private String actionType;

	// 以下为非持久化字段

	@Transient
	private String tenantId;

	@Transient
	private String systemNo;

	@Transient
	private String serviceAlias;

	@Transient
	private String kindCode;

	/**
	 * isDelete and rightEnable are transient Strings, so any delete or enable marker set on them
	 * is not stored in this table.
	 */
	@Transient
	private String isDelete;

	@Transient
	private String menuPaths;

	@Transient
	private String operatorCode;

	@Transient
	private String userId;

	@Transient
	private String rightEnable;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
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

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getMenuPaths() {
		return menuPaths;
	}

	public void setMenuPaths(String menuPaths) {
		this.menuPaths = menuPaths;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRightEnable() {
		return rightEnable;
	}

	public void setRightEnable(String rightEnable) {
		this.rightEnable = rightEnable;
	}

	@Override
	public Object clone() {
		// super.clone() copies every field shallowly. Because every field is a String or a Long,
		// both immutable, the copy shares no mutable state with the original.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur while the class implements Cloneable. Wrapping the exception in
			// IllegalStateException keeps clone() free of a checked exception.
			throw new IllegalStateException(e);
		}
	}

}

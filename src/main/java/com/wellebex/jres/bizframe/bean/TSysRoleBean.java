/*
 * Extends a TSysRole record with the values role jobs take: allot flag and user batch, id, update
 * marker, batches of kind, menu and role codes, an operate type, paging, a process id, a status,
 * the kind and tenant of a target role, an auth flag and a position code with its right flag.
 * Flags and status are Strings, and every field is stored as given.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRole;

/**
 * The fields of TSysRole with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysRoleBean extends TSysRole {

	private static final long serialVersionUID = 1L;

	private String allotFlag;

	private String allotUserIds;

	private String id;

	/**
	 * isUpdateRole is a String whose getter is getIsUpdateRole, so its bean property is
	 * isUpdateRole; any true or false meaning comes from callers.
	 */
	private String isUpdateRole;

	private String kindCodes;

	private String menuCodes;

	private String operateType;

	/**
	 * Paging defaults to page 1 of 10 rows, as in TSysLogBean; a caller that leaves them unset
	 * gets those values, while one that sets null loses them.
	 */
	private Integer pageNo = 1;

	private Integer pageSize = 10;

	private String processId;

	private String roleCodes;

	private String status;

	/**
	 * targetRoleKindCode and targetRoleTenantId name the kind and tenant of a second role,
	 * separate from the fields of the role record itself.
	 */
	private String targetRoleKindCode;

	private String targetRoleTenantId;

	private String authFlag;

	/**
	 * posCode and posRightFlag carry a position code and right flag, as TSysPositionOrgRoleLogBean
	 * does but under other names, so copying by property name would not match them.
	 */
	private String posCode;

	private String posRightFlag;

	public String getAllotFlag() {
		return allotFlag;
	}

	public void setAllotFlag(String allotFlag) {
		this.allotFlag = allotFlag;
	}

	public String getAllotUserIds() {
		return allotUserIds;
	}

	public void setAllotUserIds(String allotUserIds) {
		this.allotUserIds = allotUserIds;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsUpdateRole() {
		return isUpdateRole;
	}

	public void setIsUpdateRole(String isUpdateRole) {
		this.isUpdateRole = isUpdateRole;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String menuCodes) {
		this.menuCodes = menuCodes;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTargetRoleKindCode() {
		return targetRoleKindCode;
	}

	public void setTargetRoleKindCode(String targetRoleKindCode) {
		this.targetRoleKindCode = targetRoleKindCode;
	}

	public String getTargetRoleTenantId() {
		return targetRoleTenantId;
	}

	public void setTargetRoleTenantId(String targetRoleTenantId) {
		this.targetRoleTenantId = targetRoleTenantId;
	}

	public String getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(String authFlag) {
		this.authFlag = authFlag;
	}

	public String getPosCode() {
		return posCode;
	}

	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}

	public String getPosRightFlag() {
		return posRightFlag;
	}

	public void setPosRightFlag(String posRightFlag) {
		this.posRightFlag = posRightFlag;
	}
}

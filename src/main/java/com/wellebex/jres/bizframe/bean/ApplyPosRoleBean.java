/*
 * Flat serializable holder of eleven String fields, read and written only through plain getters
 * and setters that store and return values as given, with no checks or defaults. It carries none
 * of the BaseBean fields, and ApplyUserRoleBean holds it in its change, old and new role lists.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Every field starts null, and no setter fills one field from another, so pairs such as roleFlag
 * and roleFlagName must each be set by the caller.
 */
public class ApplyPosRoleBean implements Serializable {

	/**
	 * Kept at 1L, so a form serialized before a field was added still reads back, with the new
	 * field left null.
	 */
	private static final long serialVersionUID = 1L;

	private String roleName;

	private String roleFlagName;

	private String orgName;

	private String useScopeTxt;

	private String moveType;

	private String roleCode;

	private String roleFlag;

	private String orgId;

	private String useScope;

	private String userCode;

	private String rightFlag;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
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

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}

/*
 * Holds five String fields for one entry of ApplyUserRoleBean's changeRoleOrgList; the accessors
 * store and return values as given.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Equality is identity, since equals is not overridden, so duplicate entries in a list are not
 * merged by this class.
 */
public class ApplyRoleOrgUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userCode;

	private String roleCode;

	private String orgId;

	private String rightFlag;

	private String moveType;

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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}

}

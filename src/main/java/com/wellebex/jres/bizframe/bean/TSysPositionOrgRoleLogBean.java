/*
 * Holds a position code, an org id, a role code and a right flag together in one serialisable
 * holder. The four String fields have plain accessors and no checks, and they start as null.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "tsys position org role log": the fields its callers fill and read.
 */
public class TSysPositionOrgRoleLogBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgId;

	private String positionCode;

	/**
	 * The right flag is a String, so its allowed values are set by callers, not by this bean.
	 */
	private String rightFlag;

	private String roleCode;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
}

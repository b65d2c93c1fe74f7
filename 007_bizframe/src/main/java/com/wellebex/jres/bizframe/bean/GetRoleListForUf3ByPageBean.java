package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One row of the UF3 role list query. No caller reads or sets a member yet.
 */
public class GetRoleListForUf3ByPageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgId;
	private String orgName;
	private String roleCode;
	private String roleName;
	private String rightFlag;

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

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}
}

/*
 * Seven independent string fields with plain accessors. The bean does not extend BaseBean, so it
 * carries no inherited fields, and no field is derived from another.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One row of the UF3 role list query: organisation, role, flag and the user (code and name) that holds the role there.
 */
public class GetRoleListForUf3ByPageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * orgId and orgName are stored separately, and nothing here keeps the name in step with the
	 * id; the same holds for roleCode and roleName, and for userCode and userName.
	 */
	private String orgId;
	private String orgName;
	private String roleCode;
	private String roleName;
	/**
	 * A text flag with no set of values enforced.
	 */
	private String rightFlag;
	private String userCode;
	private String userName;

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

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

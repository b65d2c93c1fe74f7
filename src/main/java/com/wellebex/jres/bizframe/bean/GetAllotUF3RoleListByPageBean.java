/*
 * Extends BaseBean with five strings: user id, right flag, role code, role name and auth type.
 * Unlike GetRoleOrgUserLitByPageBean, it sets no paging defaults in a constructor, so any paging
 * values come from what the caller sets.
 */
package com.wellebex.jres.bizframe.bean;

public class GetAllotUF3RoleListByPageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String rightFlag;

	private String roleCode;

	private String roleName;

	/**
	 * Plain text, with no allowed values enforced here.
	 */
	private String authType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

}

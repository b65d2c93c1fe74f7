/*
 * Extends BaseBean with a user id and a role code. Either may be left null, since nothing here
 * requires them.
 */
package com.wellebex.jres.bizframe.bean;

public class GetHasAuthOrgTreeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String roleCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

}

/*
 * Request bean that adds only a role code to the common fields inherited from BaseBean.
 */
package com.wellebex.jres.bizframe.bean;

public class RoleMenuPermissionBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

}

package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUser;
import java.io.Serializable;
import java.util.List;

/**
 * One role with the users that hold it, as the user list grouped by role returns it.
 */
public class TSysUserByRoleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	private String roleName;

	/**
	 * userList starts null, not empty. A role built without setUserList returns null here.
	 */
	private List<TSysUser> userList;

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

	public List<TSysUser> getUserList() {
		return userList;
	}

	public void setUserList(List<TSysUser> userList) {
		this.userList = userList;
	}
}

/*
 * Carries a role code, the TSysRoleRight entries to delete or add for it, and a return code
 * describing the outcome.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRoleRight;

import java.util.List;

public class RoleRightsBean {
	private String roleCode;
	private List<TSysRoleRight> deleteOrAddRoleRights;
	/**
	 * Starts as "0", so a bean whose code is never updated reports that value; setReturnCode
	 * overwrites it.
	 */
	private String returnCode = "0";
	
	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public List<TSysRoleRight> getDeleteOrAddRoleRights() {
		return deleteOrAddRoleRights;
	}
	public void setDeleteOrAddRoleRights(
			List<TSysRoleRight> deleteOrAddRoleRights) {
		this.deleteOrAddRoleRights = deleteOrAddRoleRights;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	

}

/*
 * Groups the result of a role assignment lookup: the TSysRoleUser rows that are allotted and those
 * that are not, each list paired with a Long total. Totals and lists are set separately, so a
 * total need not equal its list's size.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRoleUser;

import java.io.Serializable;
import java.util.List;

public class RoleResult implements Serializable{
	
	private static final long serialVersionUID = 1496586209036614488L;
	
	private List<TSysRoleUser> allotRoles;
	
	private List<TSysRoleUser> unallotRoles;
	
	/**
	 * A boxed Long, so null means the total was never set, which is different from zero.
	 */
	private Long allotRolesTotal;
	
	private Long unallotRolesTotal;

	public List<TSysRoleUser> getAllotRoles() {
		return allotRoles;
	}

	public void setAllotRoles(List<TSysRoleUser> allotRoles) {
		this.allotRoles = allotRoles;
	}

	public List<TSysRoleUser> getUnallotRoles() {
		return unallotRoles;
	}

	public void setUnallotRoles(List<TSysRoleUser> unallotRoles) {
		this.unallotRoles = unallotRoles;
	}

	public Long getAllotRolesTotal() {
		return allotRolesTotal;
	}

	public void setAllotRolesTotal(Long allotRolesTotal) {
		this.allotRolesTotal = allotRolesTotal;
	}

	public Long getUnallotRolesTotal() {
		return unallotRolesTotal;
	}

	public void setUnallotRolesTotal(Long unallotRolesTotal) {
		this.unallotRolesTotal = unallotRolesTotal;
	}
	
}

/*
 * Carries a roleCodes string together with the list of TSysUser records found for it, with no
 * logic of its own.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUser;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * ClassName: TSysUserByRoleCodesBean Function: 根据所属机构和所属职位查询用户
 * 所属机构roleCodes string 所属职位查询到的用户结果集 userLists list
 *
 */
public class TSysUserByRoleCodesBean implements Serializable {

	private static final long serialVersionUID = -7947670103958030748L;
	
	/**
	 * Both fields are public as well as having accessors, so callers can set them directly; each
	 * stays null until set.
	 */
	public String roleCodes;
	
	public List<TSysUser> userLists;

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public List<TSysUser> getUserLists() {
		return userLists;
	}

	public void setUserLists(List<TSysUser> userLists) {
		this.userLists = userLists;
	}

}

/*
 * Maps one row of tsys_time_role_menu, keyed by role code, menu code and time control together, so
 * one role and menu pair can hold several rows, one per time-control value. isDelete is the only
 * non-key column, and all four fields are mapped.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_time_role_menu 的实体
 */
@Table(name = "tsys_time_role_menu")
public class TSysTimeRoleMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String roleCode;

	@Id
	private String menuCode;

	@Id
	private String timeControl;

	private String isDelete;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getTimeControl() {
		return timeControl;
	}

	public void setTimeControl(String timeControl) {
		this.timeControl = timeControl;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}

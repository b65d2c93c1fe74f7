/*
 * Maps one row of tsys_time_user_menu, the per-user counterpart of the role table. userId,
 * menuCode and timeControl form a three-part key, so a user and menu pair appears once per
 * time-control value. isDelete is the only non-key column.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_time_user_menu 的实体
 */
@Table(name = "tsys_time_user_menu")
public class TSysTimeUserMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String menuCode;

	@Id
	private String timeControl;

	private String isDelete;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

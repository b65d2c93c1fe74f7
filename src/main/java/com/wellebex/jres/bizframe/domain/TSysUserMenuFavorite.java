/*
 * Maps a tsys_user_menu_favorite row that records a menu code for a user with an order number and
 * a second menu status; hasChildren is @Transient, so it only holds what callers set on the
 * object.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_menu_favorite 的实体
 */
@Table(name = "tsys_user_menu_favorite")
public class TSysUserMenuFavorite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * userId and menuCode together form the key, so a user can hold a given menu code only once.
	 */
	@Id
	private String userId;

	@Id
	private String menuCode;

	/**
	 * orderNo is a nullable Integer; nothing here keeps it unique or contiguous across a user's
	 * rows.
	 */
	private Integer orderNo;

	private String secondMenuStatus;

	// 以下为非持久化字段

	@Transient
	private String hasChildren;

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

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public String getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(String hasChildren) {
		this.hasChildren = hasChildren;
	}

	public String getSecondMenuStatus() {
		return secondMenuStatus;
	}

	public void setSecondMenuStatus(String secondMenuStatus) {
		this.secondMenuStatus = secondMenuStatus;
	}

}

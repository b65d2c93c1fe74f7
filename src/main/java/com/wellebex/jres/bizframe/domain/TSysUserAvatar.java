/*
 * Maps one row of the tsys_user_avatar table, holding a user's avatar value as a plain string
 * behind simple getters and setters.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_user_avatar 的实体
 */
@Table(name = "tsys_user_avatar")
public class TSysUserAvatar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only key column, so there is one avatar row per user id.
	 */
	@Id
	private String userId;

	private String userAvatar;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

}

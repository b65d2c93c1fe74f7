/*
 * Maps a tsys_user_login_control row that ties a user to a begin and end time stored as integers,
 * alongside @Transient string forms of those times that are never persisted.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_login_control 的实体
 */
@Table(name = "tsys_user_login_control")
public class TSysUserLoginControl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is its own string id rather than userId, so the key alone does not stop one user
	 * from having several rows.
	 */
	@Id
	private String id;

	private Integer beginTime;

	private String userId;

	private Integer endTime;

	// 以下为非持久化字段

	@Transient
	private String endTimeStr;

	/**
	 * Setting a string form does not update beginTime or endTime, nor the reverse; callers must
	 * keep the pairs in step.
	 */
	@Transient
	private String beginTimeStr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Integer beginTime) {
		this.beginTime = beginTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getBeginTimeStr() {
		return beginTimeStr;
	}

	public void setBeginTimeStr(String beginTimeStr) {
		this.beginTimeStr = beginTimeStr;
	}

}

package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;

/**
 * The fields of TSysMyCustomGroupUser with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysMyCustomGroupUserBean extends TSysMyCustomGroupUser {

	private static final long serialVersionUID = 1L;

	/**
	 * Paging stays null until set.
	 */
	private Integer pageNo;

	private Integer pageSize;

	/**
	 * Packs several user ids into one String; this class does not split them.
	 */
	private String userIds;

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}
}

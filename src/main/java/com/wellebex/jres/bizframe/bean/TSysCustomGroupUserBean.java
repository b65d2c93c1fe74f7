/*
 * Adds an approval id, a JSON text, paging numbers and a userIds String to the fields of
 * TSysCustomGroupUser. Every added field starts null and is stored as given.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;

/**
 * The fields of TSysCustomGroupUser with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysCustomGroupUserBean extends TSysCustomGroupUser {

	private static final long serialVersionUID = 1L;

	private String approvalId;

	/**
	 * Raw text that is not parsed here, so malformed JSON only fails where it is read.
	 */
	private String json;

	private Integer pageNo;

	private Integer pageSize;

	/**
	 * A single String, not an array. The bean does no splitting.
	 */
	private String userIds;

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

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

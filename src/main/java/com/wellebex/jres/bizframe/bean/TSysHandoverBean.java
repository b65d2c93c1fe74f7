package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TsysHandover;

/**
 * The fields of TsysHandover with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysHandoverBean extends TsysHandover {

	private static final long serialVersionUID = 1L;

	/**
	 * id names one record, while userIds packs several ids into one String. The two are set
	 * independently.
	 */
	private String id;

	private Integer pageNo;

	private Integer pageSize;

	private String userIds;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMsgOutbox;

/**
 * The fields of TSysMsgOutbox with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysMsgOutboxBean extends TSysMsgOutbox {

	private static final long serialVersionUID = 1L;

	private String ids;

	/**
	 * Defaults to page 1 with 10 rows instead of null. Passing null to the setter clears the
	 * default.
	 */
	private Integer pageNo = 1;

	private Integer pageSize = 10;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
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
}

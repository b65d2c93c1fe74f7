package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysApproval;

/**
 * The fields of TSysApproval with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysApprovalBean extends TSysApproval {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer paging, so both values stay null until set. Nothing defaults them the way
	 * SimpleMenuBean does.
	 */
	private Integer pageNo;

	private Integer pageSize;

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

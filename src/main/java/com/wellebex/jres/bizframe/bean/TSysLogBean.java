/*
 * Extends a TSysLog record with request values: a download type, single and batch ids, paging, and
 * batches of trans and sub trans codes. Getters and setters pass values through unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysLog;

/**
 * The fields of TSysLog with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysLogBean extends TSysLog {

	private static final long serialVersionUID = 1L;

	private String downloadType;

	private String id;

	private String ids;

	/**
	 * Paging starts at page 1 with 10 rows, so a caller that never sets them still gets the first
	 * page of ten; passing null through a setter removes the default.
	 */
	private Integer pageNo = 1;

	private Integer pageSize = 10;

	private String subTransCodes;

	private String transCodes;

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getSubTransCodes() {
		return subTransCodes;
	}

	public void setSubTransCodes(String subTransCodes) {
		this.subTransCodes = subTransCodes;
	}

	public String getTransCodes() {
		return transCodes;
	}

	public void setTransCodes(String transCodes) {
		this.transCodes = transCodes;
	}
}

/*
 * Extends a TSysNotice record with batch codes, file names, uuids and paging. Fields are stored as
 * given and start as null.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysNotice;

/**
 * The fields of TSysNotice with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysNoticeBean extends TSysNotice {

	private static final long serialVersionUID = 1L;

	private String codes;

	/**
	 * fileNames and uuids each hold several values in one String; the bean does not pair or count
	 * them, so keeping them in step is up to the caller.
	 */
	private String fileNames;

	private Integer pageNo;

	private Integer pageSize;

	private String uuids;

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public String getFileNames() {
		return fileNames;
	}

	public void setFileNames(String fileNames) {
		this.fileNames = fileNames;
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

	public String getUuids() {
		return uuids;
	}

	public void setUuids(String uuids) {
		this.uuids = uuids;
	}
}

package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysFunctionTimeout;

/**
 * The fields of TSysFunctionTimeout with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysFunctionTimeoutBean extends TSysFunctionTimeout {

	private static final long serialVersionUID = 1L;

	/**
	 * The operator code travels on the record bean itself, next to the fields inherited from
	 * TSysFunctionTimeout.
	 */
	private String operatorCode;

	/**
	 * Both paging fields stay null until set; there is no default page or size.
	 */
	private Integer pageNo;

	private Integer pageSize;

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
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

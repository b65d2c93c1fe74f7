package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysFund;

/**
 * The fields of TSysFund with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysFundBean extends TSysFund {

	private static final long serialVersionUID = 1L;

	/**
	 * fundCodes and kindCodes each pack several codes into one String. This class neither splits
	 * nor checks them.
	 */
	private String fundCodes;

	private String kindCodes;

	private Integer pageNo;

	private Integer pageSize;

	public String getFundCodes() {
		return fundCodes;
	}

	public void setFundCodes(String fundCodes) {
		this.fundCodes = fundCodes;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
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

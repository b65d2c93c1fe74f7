package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;

/**
 * The fields of TSysCustomGroupConfig with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysCustomGroupConfigBean extends TSysCustomGroupConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * Several codes in one String. Nothing here splits it, so the separator is the caller's
	 * choice.
	 */
	private String codes;

	/**
	 * Paging stays null until set; this bean gives no defaults.
	 */
	private Integer pageNo;

	private Integer pageSize;

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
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

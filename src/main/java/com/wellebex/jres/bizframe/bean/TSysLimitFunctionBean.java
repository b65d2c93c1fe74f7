package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysLimitFunction;

/**
 * The fields of TSysLimitFunction with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysLimitFunctionBean extends TSysLimitFunction {

	private static final long serialVersionUID = 1L;

	/**
	 * ids and subTranCodes each pack several values into one String. This class does not split
	 * them.
	 */
	private String ids;

	/**
	 * Paging stays null until set.
	 */
	private Integer pageNo;

	private Integer pageSize;

	private String subTranCodes;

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

	public String getSubTranCodes() {
		return subTranCodes;
	}

	public void setSubTranCodes(String subTranCodes) {
		this.subTranCodes = subTranCodes;
	}
}

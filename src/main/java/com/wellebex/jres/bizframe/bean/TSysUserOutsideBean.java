package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserOutside;

/**
 * The fields of TSysUserOutside with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysUserOutsideBean extends TSysUserOutside {

	private static final long serialVersionUID = 1L;

	/**
	 * outUserIds and outUserTypes are single strings, so several values travel joined in one. The
	 * paging fields have no default and start null.
	 */
	private String outUserIds;

	private String outUserTypes;

	private Integer pageNo;

	private Integer pageSize;

	public String getOutUserIds() {
		return outUserIds;
	}

	public void setOutUserIds(String outUserIds) {
		this.outUserIds = outUserIds;
	}

	public String getOutUserTypes() {
		return outUserTypes;
	}

	public void setOutUserTypes(String outUserTypes) {
		this.outUserTypes = outUserTypes;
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

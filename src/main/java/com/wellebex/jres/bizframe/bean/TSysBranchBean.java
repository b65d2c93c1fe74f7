package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysBranch;

/**
 * The fields of TSysBranch with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysBranchBean extends TSysBranch {

	private static final long serialVersionUID = 1L;

	// 要删除的分支机构编号，多个以逗号分隔
	private String ids;

	// 用户编号（按用户查最近的分支机构）
	private String userId;

	/**
	 * Integer paging with no default. Both values stay null unless set, and unboxing a null
	 * throws.
	 */
	private Integer pageNo;

	private Integer pageSize;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

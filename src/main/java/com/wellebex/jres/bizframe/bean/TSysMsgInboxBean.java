package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMsgInbox;

/**
 * The fields of TSysMsgInbox with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysMsgInboxBean extends TSysMsgInbox {

	private static final long serialVersionUID = 1L;

	/**
	 * ids and msgIds each pack several values into one String and are set independently.
	 */
	private String ids;

	private String msgIds;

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

	public String getMsgIds() {
		return msgIds;
	}

	public void setMsgIds(String msgIds) {
		this.msgIds = msgIds;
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

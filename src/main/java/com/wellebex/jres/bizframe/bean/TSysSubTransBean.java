/*
 * Extends a TSysSubTrans record with an API list, single and batch ids, an operation type, paging,
 * a free-form param and a batch of sub trans codes. Each is a String or Integer, stored unchanged
 * and null until set.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysSubTrans;

/**
 * The fields of TSysSubTrans with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysSubTransBean extends TSysSubTrans {

	private static final long serialVersionUID = 1L;

	/**
	 * apiList holds several API entries in one String; its format is fixed by the code that fills
	 * and reads it, not here.
	 */
	private String apiList;

	private String id;

	private String ids;

	private String operationType;

	private Integer pageNo;

	private Integer pageSize;

	/**
	 * param is one free String, so the bean does not check any structure inside it.
	 */
	private String param;

	private String subTranCodes;

	public String getApiList() {
		return apiList;
	}

	public void setApiList(String apiList) {
		this.apiList = apiList;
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

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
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

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getSubTranCodes() {
		return subTranCodes;
	}

	public void setSubTranCodes(String subTranCodes) {
		this.subTranCodes = subTranCodes;
	}
}

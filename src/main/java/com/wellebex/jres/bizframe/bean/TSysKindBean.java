/*
 * Carries a TSysKind record together with extra request values: a record id, a batch of kind
 * codes, a language, paging and a parent id. Each added field sits behind a plain getter/setter
 * pair with no checks and stays null until set.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysKind;

/**
 * The fields of TSysKind with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysKindBean extends TSysKind {

	private static final long serialVersionUID = 1L;

	private String id;

	private String kindCodes;

	private String lang;

	/**
	 * Paging here has no default, unlike TSysLogBean, so page number and size are null until a
	 * caller sets them.
	 */
	private Integer pageNo;

	private Integer pageSize;

	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}

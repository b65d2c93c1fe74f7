/*
 * Adds dictionary code, entry and name Strings plus paging numbers to the fields of TSysDictTree.
 * All added fields start null, and their accessors read and write them directly.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysDictTree;

/**
 * The fields of TSysDictTree with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysDictTreeBean extends TSysDictTree {

	private static final long serialVersionUID = 1L;

	private String dictCode;

	private String dictEntry;

	private String dictName;

	/**
	 * Boxed and null until set, with no page 1 or size preset here. Unboxing either one while null
	 * throws a NullPointerException.
	 */
	private Integer pageNo;

	private Integer pageSize;

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getDictEntry() {
		return dictEntry;
	}

	public void setDictEntry(String dictEntry) {
		this.dictEntry = dictEntry;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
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

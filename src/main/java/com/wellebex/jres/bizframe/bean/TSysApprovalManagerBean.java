/*
 * Adds button, id, model and operator codes plus pageNo and pageSize to the fields inherited from
 * TSysApprovalManager. Each added accessor reads or writes its own field directly, with no checks.
 * All added fields start null.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysApprovalManager;

/**
 * The fields of TSysApprovalManager with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysApprovalManagerBean extends TSysApprovalManager {

	private static final long serialVersionUID = 1L;

	private String buttonCode;

	private String id;

	private String modelCode;

	private String operatorCode;

	/**
	 * Boxed Integers with no default here, unlike the beans that preset page 1 of 10. Both stay
	 * null until a caller sets them, and unboxing either one while null throws a
	 * NullPointerException.
	 */
	private Integer pageNo;

	private Integer pageSize;

	public String getButtonCode() {
		return buttonCode;
	}

	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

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

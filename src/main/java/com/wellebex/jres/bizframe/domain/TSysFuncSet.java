/*
 * Maps one row of tsys_funcset, keyed by subTransCode alone, carrying module and action codes, a
 * display name, a module type, detail and remark text, a parentCode link and an orderNo. Every
 * instance field is a mapped column; none is marked @Transient.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_funcset 的实体
 */
@Table(name = "tsys_funcset")
public class TSysFuncSet implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String subTransCode;

	private String moduleCode;

	private String actionCode;

	private String subTransName;

	private String moduleType;

	private String detail;

	/**
	 * Holds a parent entry's code as a plain String; nothing here checks that it matches an
	 * existing subTransCode.
	 */
	private String parentCode;

	/**
	 * Nullable Integer, so an unset order reads back as null rather than 0 and throws
	 * NullPointerException if unboxed.
	 */
	private Integer orderNo;

	private String remark;

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}

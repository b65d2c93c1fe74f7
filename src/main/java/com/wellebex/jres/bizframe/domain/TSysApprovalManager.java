/*
 * Persistence entity for a row of tsys_approval_manager. Each row pairs a module code with a
 * button code and carries an enable flag, all held as Strings. The key is a String id with no
 * generation annotation.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_approval_manager 的实体
 */
@Table(name = "tsys_approval_manager")
public class TSysApprovalManager implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible only as long as the field layout matches.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键 */
	@Id
	private String id;

	/** 模块编码 */
	private String modelCode;

	/** 模块名称 */
	private String modelName;

	/** 按钮（操作）编码 */
	private String buttonCode;

	/** 按钮（操作）名称 */
	private String buttonName;

	/** 是否启用审批：1 启用 */
	private String isEnable;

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

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getButtonCode() {
		return buttonCode;
	}

	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	/**
	 * Returns raw text, so callers must compare strings rather than test a boolean or a number.
	 */
	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

}

/*
 * Stores one columnCodes string per user and menu in tsys_define_columns, keyed by userId and
 * menuCode together; operatorCode is @Transient and never reaches a column.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_define_columns 的实体
 */
@Table(name = "tsys_define_columns")
public class TSysDefineColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String menuCode;

	/**
	 * One String for the whole column set, so this class holds no per-column structure and does
	 * not check the text's format.
	 */
	private String columnCodes;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getColumnCodes() {
		return columnCodes;
	}

	public void setColumnCodes(String columnCodes) {
		this.columnCodes = columnCodes;
	}

}

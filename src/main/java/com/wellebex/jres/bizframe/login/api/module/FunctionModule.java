/*
 * Holds one whitelisted function as a code and a description, Serializable, with a toString that
 * prints both fields.
 */
package com.wellebex.jres.bizframe.login.api.module;

import java.io.Serializable;

/**
 * 白名单功能：不做权限校验的功能号及其说明（由估值6中台以JSON返回）
 */
public class FunctionModule implements Serializable {

	private static final long serialVersionUID = 1L;

	/* 功能号 */
	private String functionCode;

	/* 功能说明 */
	private String desc;

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Includes both fields verbatim; nulls print as "null".
	 */
	@Override
	public String toString() {
		return "FunctionModule [functionCode=" + functionCode + ", desc=" + desc + "]";
	}
}

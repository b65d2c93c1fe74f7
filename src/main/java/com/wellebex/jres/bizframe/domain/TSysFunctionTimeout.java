/*
 * Keeps a timeout setting per subTransCode in tsys_function_timeout, with the function's name
 * stored alongside.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_function_timeout 的实体
 */
@Table(name = "tsys_function_timeout")
public class TSysFunctionTimeout implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String subTransCode;

	private String subTransName;

	/**
	 * Nullable Integer with no unit or range check here; null means unset, and unboxing it into an
	 * int throws NullPointerException.
	 */
	private Integer timeoutPeriod;

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public Integer getTimeoutPeriod() {
		return timeoutPeriod;
	}

	public void setTimeoutPeriod(Integer timeoutPeriod) {
		this.timeoutPeriod = timeoutPeriod;
	}

}

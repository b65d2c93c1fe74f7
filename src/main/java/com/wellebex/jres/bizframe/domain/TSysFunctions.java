/*
 * Maps tsys_functions with only its key, functionId, so an instance carries nothing beyond that
 * one identifier.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_functions 的实体
 */
@Table(name = "tsys_functions")
public class TSysFunctions implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String functionId;

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

}

/*
 * Serializable carrier of a single kindCode string with a getter and setter; it starts null.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

/**
 * TSysKindDto 值对象
 */
public class TSysKindDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kindCode;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

}

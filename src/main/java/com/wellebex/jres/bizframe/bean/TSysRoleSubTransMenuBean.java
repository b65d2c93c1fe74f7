/*
 * Holds a role code, a trans code and a sub trans code together as one serialisable triple, with
 * three plain String properties that are null until set.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "tsys role sub trans menu": the fields its callers fill and read.
 */
public class TSysRoleSubTransMenuBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	/**
	 * The sub trans code and trans code are held separately; the bean does not check that one
	 * belongs to the other.
	 */
	private String subTransCode;

	private String transCode;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
}

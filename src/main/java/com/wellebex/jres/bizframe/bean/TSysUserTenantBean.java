package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserTenant;

/**
 * The fields of TSysUserTenant with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysUserTenantBean extends TSysUserTenant {

	private static final long serialVersionUID = 1L;

	/**
	 * operatorCode starts null and is stored as given, with no check here.
	 */
	private String operatorCode;

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
}

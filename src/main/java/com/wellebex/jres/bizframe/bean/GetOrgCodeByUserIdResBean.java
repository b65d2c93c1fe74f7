/*
 * Response side of that lookup: a single org code, which stays null until a setter fills it.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetOrgCodeByUserIdResBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgCode;

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

}

/*
 * Carries one organisation id as its only input, stored and returned unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetAllParentOrChildListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

}

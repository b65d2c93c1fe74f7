package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get heads and leaders list by org id".
 */
public class GetHeadsAndLeadersListByOrgIdRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are Strings with no default, so an unset orgId or tenantId stays null.
	 */
	private String orgId;

	private String tenantId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

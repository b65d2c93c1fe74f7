/*
 * Carries a single tenant id for a lookup; the setter stores the given value as is, without
 * trimming or validation.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetTenantByTenantIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}

/*
 * Serializable pairing of a tenant id with a kind code, with plain accessors and no validation or
 * defaults, so each field is null until a caller sets it.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "user tenant": the fields its callers fill and read.
 */
public class UserTenant implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kindCode;

	private String tenantId;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

/*
 * Serializable workflow request holding a position code, a position name and a tenant id. All
 * three are plain strings with no checks, and any left unset reads back as null.
 */
package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get position by params".
 */
public class GetPositionByParamsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String posCode;

	private String posName;

	private String tenantId;

	public String getPosCode() {
		return posCode;
	}

	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}

	public String getPosName() {
		return posName;
	}

	public void setPosName(String posName) {
		this.posName = posName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

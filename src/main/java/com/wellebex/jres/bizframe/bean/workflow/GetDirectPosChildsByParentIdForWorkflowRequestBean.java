package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get direct pos childs by parent id for workflow".
 */
public class GetDirectPosChildsByParentIdForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields start null and are not checked here, so a missing parentId reaches the reader as
	 * null.
	 */
	private String parentId;

	private String tenantId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

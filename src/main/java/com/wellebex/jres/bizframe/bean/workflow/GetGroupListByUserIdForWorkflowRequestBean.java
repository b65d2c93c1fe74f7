package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get group list by user id for workflow".
 */
public class GetGroupListByUserIdForWorkflowRequestBean implements Serializable {

	/**
	 * Changing serialVersionUID makes streams written with the current value fail to read.
	 */
	private static final long serialVersionUID = 1L;

	private String tenantId;

	private String userId;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

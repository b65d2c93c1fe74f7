package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get all diff group list for workflow".
 */
public class GetAllDiffGroupListForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields start null and neither is checked here; nothing limits groupType to a set of
	 * values.
	 */
	private String groupType;

	private String tenantId;

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

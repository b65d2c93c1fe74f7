package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get direct parent org or pos by id for workflow".
 */
public class GetDirectParentOrgOrPosByIdForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null and none is checked here; nothing in this class limits groupType or
	 * groupId to a set of values.
	 */
	private String groupId;

	private String groupType;

	private String tenantId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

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

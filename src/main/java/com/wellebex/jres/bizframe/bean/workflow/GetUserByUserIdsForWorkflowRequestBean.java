package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;
import java.util.List;

/**
 * Request of the workflow job "get user by user ids for workflow".
 */
public class GetUserByUserIdsForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;

	private List<String> userIds;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	/**
	 * The list is stored by reference; a List that is not serializable makes serializing the bean
	 * fail.
	 */
	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}
}

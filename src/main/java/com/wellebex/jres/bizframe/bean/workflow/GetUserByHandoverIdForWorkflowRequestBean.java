package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get user by handover id for workflow".
 */
public class GetUserByHandoverIdForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The single field is null until setUserId is called.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

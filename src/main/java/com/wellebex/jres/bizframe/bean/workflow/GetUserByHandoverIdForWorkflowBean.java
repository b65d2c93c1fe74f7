package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Answer of the workflow handover query: the user who takes over the given user's work, null when none.
 */
public class GetUserByHandoverIdForWorkflowBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String handoverUserId;

	/**
	 * The only constructor takes the id, so the class has no no-arg constructor; a null id is
	 * stored as is.
	 */
	public GetUserByHandoverIdForWorkflowBean(String handoverUserId) {
		this.handoverUserId = handoverUserId;
	}

	public String getHandoverUserId() {
		return handoverUserId;
	}

	public void setHandoverUserId(String handoverUserId) {
		this.handoverUserId = handoverUserId;
	}
}

/*
 * Serializable request pairing a process id with a user id. Both strings are stored as given, and
 * the bean requires neither.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetProcessLogByProcessIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String userId;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

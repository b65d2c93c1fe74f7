/*
 * Serializable pair of a process id and a status string; the status is free text here, with no
 * check that it names a known state.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class ProcessStatusExecuteRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String status;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

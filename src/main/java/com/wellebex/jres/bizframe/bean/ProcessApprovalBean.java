/*
 * Adds a process type and an organisation id to the fields inherited from BaseBean; both are plain
 * strings stored without checks.
 */
package com.wellebex.jres.bizframe.bean;

public class ProcessApprovalBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String processType;

	private String orgId;

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

}

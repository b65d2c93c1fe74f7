package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Condition of the approval detail query: the approval whose details are listed.
 */
public class ApprovalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts null. The setter stores any value, empty included.
	 */
	private String approvalId;

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

}

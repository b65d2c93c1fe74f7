package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "tsys approval id", with the common operator, tenant and paging fields of BaseBean.
 */
public class TSysApprovalIdBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String approvalId;

	/**
	 * Status as a String. Any value is accepted, since nothing here checks it against a set.
	 */
	private String status;

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

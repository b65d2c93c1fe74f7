/*
 * Names a handover by its id and carries an operate type, a process id and a status for it,
 * together with the common fields from BaseBean; only fields and accessors.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "update handover approval status", with the common operator, tenant and paging fields of BaseBean.
 */
public class UpdateHandoverApprovalStatusBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String handoverId;

	/**
	 * Neither operateType nor status is checked against any fixed list here; any String passes
	 * through.
	 */
	private String operateType;

	private String processId;

	private String status;

	public String getHandoverId() {
		return handoverId;
	}

	public void setHandoverId(String handoverId) {
		this.handoverId = handoverId;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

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

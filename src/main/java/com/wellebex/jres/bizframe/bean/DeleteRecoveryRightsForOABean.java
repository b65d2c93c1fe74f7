/*
 * Extends BaseBean with five string criteria: business type, user, organisation, position and job.
 * None of them is required or checked here, so any of them may be null.
 */
package com.wellebex.jres.bizframe.bean;

public class DeleteRecoveryRightsForOABean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as free text, so the bean enforces no list of business types.
	 */
	private String bizType;

	private String userId;

	private String orgId;

	private String position;

	private String jobId;

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

}

/*
 * Request bean naming an operator, the target user's tenant and kind code, and an approval id for
 * a rights grant, on top of whatever BaseBean carries.
 */
package com.wellebex.jres.bizframe.bean;

public class GrantRightBean extends BaseBean {

	/**
	 * Java serialization checks this fixed value; changing it makes earlier serialized forms fail
	 * to load.
	 */
	private static final long serialVersionUID = 2742645040546409629L;

	/**
	 * 操作人
	 */
	private String userId;

	/**
	 * 所属租户
	 */
	private String targetUserTenantId;

	/**
	 * 人员类型
	 */
	private String targetUserKindCode;
	
	/**
	 * 审批Id
	 */
	private String approvalId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTargetUserTenantId() {
		return targetUserTenantId;
	}

	public void setTargetUserTenantId(String targetUserTenantId) {
		this.targetUserTenantId = targetUserTenantId;
	}

	public String getTargetUserKindCode() {
		return targetUserKindCode;
	}

	public void setTargetUserKindCode(String targetUserKindCode) {
		this.targetUserKindCode = targetUserKindCode;
	}

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}
	
	

}

/*
 * Carries one approval-status update: the entity type and primary key it targets, the operation,
 * the new status and the approval id. All are plain strings with pass-through accessors, on top of
 * what BaseBean holds.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 更新审批状态
 */
public class UpdateApprovalStatusBean extends BaseBean {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 实体类型
	 */
	private String modelType;
	
	/**
	 * 主键值
	 */
	private String primaryValue;
	
	/**
	 * 操作类型
	 */
	private String operateType;
	
	/**
	 * 审批状态
	 */
	private String approvalStatus;
	
	/**
	 * 审批ID
	 */
	private String approvalId;
	
	public String getModelType() {
		return modelType;
	}
	
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}
	
	public String getPrimaryValue() {
		return primaryValue;
	}
	
	public void setPrimaryValue(String primaryValue) {
		this.primaryValue = primaryValue;
	}
	
	public String getOperateType() {
		return operateType;
	}
	
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
}

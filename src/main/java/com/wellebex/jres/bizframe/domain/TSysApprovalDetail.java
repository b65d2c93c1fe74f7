/*
 * Persistence entity for a row of tsys_approval_detail, keyed by id. approvalId holds the same
 * string as the key of a TSysApproval row. No relationship annotation links the two, so loading
 * the detail rows for an approval is left to the caller's query.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_approval_detail 的实体
 */
@Table(name = "tsys_approval_detail")
public class TSysApprovalDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;

	private String operatorUserId;

	private String remark;

	private String operatorAction;

	/**
	 * The getter and setter pass the same Date instance through, so a caller mutating it changes
	 * the entity's value.
	 */
	private Date operatorTime;

	/**
	 * Kept as a plain String, so deleting the parent approval does not touch these rows.
	 */
	private String approvalId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOperatorUserId() {
		return operatorUserId;
	}

	public void setOperatorUserId(String operatorUserId) {
		this.operatorUserId = operatorUserId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOperatorAction() {
		return operatorAction;
	}

	public void setOperatorAction(String operatorAction) {
		this.operatorAction = operatorAction;
	}

	public Date getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(Date operatorTime) {
		this.operatorTime = operatorTime;
	}

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

}

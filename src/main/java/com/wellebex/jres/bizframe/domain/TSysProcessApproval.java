/*
 * Maps one row of table tsys_process_approval to a mutable bean. Each field pairs with a plain
 * getter and setter that store and return the value unchanged, with no validation or defaults, so
 * every field starts as null. processId, marked @Id, is the row key. The fields after the marker
 * comment carry @Transient, so the table mapping skips them; statusName, operatorCode and orgName
 * only travel alongside a row. The class is Serializable with a fixed serialVersionUID.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_process_approval 的实体
 */
@Table(name = "tsys_process_approval")
public class TSysProcessApproval implements Serializable {

	/**
	 * Keep this at 1L so that serialized approvals stay readable by this class; changing it makes
	 * previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String processId;

	private String executionWay;

	private String createUserId;

	private String createUserName;

	private String proposerUserName;

	private String remark;

	/**
	 * dataJson is held as a raw String; nothing here parses it or checks that it holds valid JSON.
	 */
	private String dataJson;

	private String status;

	/**
	 * endTime is a java.util.Date, while endDate below is an Integer. They are separate columns
	 * that the class never keeps in step, so setting one leaves the other unchanged.
	 */
	private Date endTime;

	private Integer endDate;

	/**
	 * createTime is a mutable Date that the getter and setter hand over by reference, not as a
	 * copy.
	 */
	private Date createTime;

	private String orgId;

	private String proposerUserId;

	private String bizStatus;

	/**
	 * startDate is an Integer like endDate. Because it is a wrapper, an unset start date stays
	 * null rather than 0, and unboxing it while null throws NullPointerException.
	 */
	private Integer startDate;

	private String processType;

	/**
	 * relatedProcessId is a plain String with no relation annotation, so any link to another
	 * approval row is resolved outside this class.
	 */
	private String relatedProcessId;

	private String processName;

	private String attachment;

	private String attachmentName;

	private String reason;

	private String iphone;

	// 以下为非持久化字段

	@Transient
	private String statusName;

	@Transient
	private String operatorCode;

	@Transient
	private String orgName;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getExecutionWay() {
		return executionWay;
	}

	public void setExecutionWay(String executionWay) {
		this.executionWay = executionWay;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getProposerUserName() {
		return proposerUserName;
	}

	public void setProposerUserName(String proposerUserName) {
		this.proposerUserName = proposerUserName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getProposerUserId() {
		return proposerUserId;
	}

	public void setProposerUserId(String proposerUserId) {
		this.proposerUserId = proposerUserId;
	}

	public String getBizStatus() {
		return bizStatus;
	}

	public void setBizStatus(String bizStatus) {
		this.bizStatus = bizStatus;
	}

	public Integer getStartDate() {
		return startDate;
	}

	public void setStartDate(Integer startDate) {
		this.startDate = startDate;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getRelatedProcessId() {
		return relatedProcessId;
	}

	public void setRelatedProcessId(String relatedProcessId) {
		this.relatedProcessId = relatedProcessId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getIphone() {
		return iphone;
	}

	public void setIphone(String iphone) {
		this.iphone = iphone;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}

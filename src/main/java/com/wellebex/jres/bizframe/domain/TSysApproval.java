/*
 * Persistence entity for a row of tsys_approval, keyed by approvalId and holding eleven other
 * stored columns as Strings plus an Integer createTime. operatorCode is marked @Transient, so it
 * is never written to or read from the table. TSysApprovalDetail rows refer to this entity by
 * holding the same approvalId string.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_approval 的实体
 */
@Table(name = "tsys_approval")
public class TSysApproval implements Serializable {

	/**
	 * javax.persistence.Transient does not affect Java serialization, so operatorCode is still
	 * serialized along with the stored fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No generation annotation is present, so the caller must set the key before insert.
	 */
	@Id
	private String approvalId;

	private String operateType;

	private String createUserId;

	private String dataJson;

	private String primaryValue;

	private String modelType;

	private String extInfo;

	/**
	 * Held as an Integer, unlike TSysApprovalDetail.operatorTime, which is a java.util.Date.
	 */
	private Integer createTime;

	/**
	 * Stored as free text; this class does not restrict which status values are allowed.
	 */
	private String approvalStatus;

	private String reason;

	/**
	 * attachment and attachmentName are separate columns, and nothing here keeps them consistent
	 * with each other.
	 */
	private String attachment;

	private String attachmentName;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

	public String getPrimaryValue() {
		return primaryValue;
	}

	public void setPrimaryValue(String primaryValue) {
		this.primaryValue = primaryValue;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public Integer getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * A value set here is lost when the row is reloaded, because the field is not persisted.
	 */
	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

}

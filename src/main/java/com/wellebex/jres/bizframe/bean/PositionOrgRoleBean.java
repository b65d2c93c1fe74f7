/*
 * Carries a position code, an organisation id, a user id, a process id, status, operate type,
 * reason and attachment fields on top of BaseBean's, with one field holding further data as a JSON
 * string. Every member is a plain string with a getter and setter, so unset values stay null.
 */
package com.wellebex.jres.bizframe.bean;

public class PositionOrgRoleBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String positionCode;

	/**
	 * Operate type and status are plain strings; no allowed values are checked here.
	 */
	private String operateType;

	private String status;

	private String userId;

	/**
	 * Only the id is kept; nothing here checks that such a process exists.
	 */
	private String processId;

	/**
	 * The JSON is kept as raw text; nothing here parses or validates it, so malformed content
	 * passes through to whatever reads it.
	 */
	private String positionOrgRoleJson;

	private String orgId;

	/**
	 * The attachment and its name are separate strings, and nothing keeps them in step.
	 */
	private String attachment;

	private String attachmentName;

	private String reason;

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getPositionOrgRoleJson() {
		return positionOrgRoleJson;
	}

	public void setPositionOrgRoleJson(String positionOrgRoleJson) {
		this.positionOrgRoleJson = positionOrgRoleJson;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}

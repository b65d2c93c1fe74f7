/*
 * Request bean carrying a user id, a data JSON text, an attachment with its name, and a reason, on
 * top of BaseBean's common fields.
 */
package com.wellebex.jres.bizframe.bean;

public class RoleOrgListInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	/**
	 * Stored as raw text. No parsing happens here, so bad JSON is only caught by its reader.
	 */
	private String dataJson;

	private String attachment;

	private String attachmentName;

	private String reason;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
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

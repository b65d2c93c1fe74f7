/*
 * Maps a row of tsys_replace_job to a mutable Serializable bean keyed by replaceId. It pairs
 * userId with replaceUserId and holds a beginDate to endDate range as Integers. Accessors store
 * and return values unchanged with no checks, so nothing here enforces that beginDate comes before
 * endDate. Fields after the marker comment are @Transient. They carry extra values such as reason,
 * attachments, check values and status lists alongside a row, but are never written to the table.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_replace_job 的实体
 */
@Table(name = "tsys_replace_job")
public class TSysReplaceJob implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String replaceId;

	private Integer beginDate;

	private String remark;

	private Integer endDate;

	private String creator;

	private String status;

	/**
	 * replaceUserId and userId are separate columns; nothing here stops them from holding the same
	 * value.
	 */
	private String replaceUserId;

	private String uuid;

	private String userId;

	// 以下为非持久化字段

	@Transient
	private String userAuth;

	@Transient
	private String reason;

	@Transient
	private String operatorCode;

	/**
	 * statusArray and statuses both hold several status values, one as an array and one as a List,
	 * beside the single persisted status. The setters keep the passed reference, so later changes
	 * by the caller show through the getters.
	 */
	@Transient
	private String[] statusArray;

	@Transient
	private List<String> statuses;

	@Transient
	private String attachmentName;

	@Transient
	private String attachment;

	/**
	 * checkUser and checkReplaceUser are plain Strings, not booleans, so whatever meaning they
	 * carry depends on the code that sets them.
	 */
	@Transient
	private String checkUser;

	@Transient
	private String checkReplaceUser;

	@Transient
	private String statusName;

	public String getReplaceId() {
		return replaceId;
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;
	}

	public Integer getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReplaceUserId() {
		return replaceUserId;
	}

	public void setReplaceUserId(String replaceUserId) {
		this.replaceUserId = replaceUserId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String[] getStatusArray() {
		return statusArray;
	}

	public void setStatusArray(String[] statusArray) {
		this.statusArray = statusArray;
	}

	public List<String> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<String> statuses) {
		this.statuses = statuses;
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

	public String getCheckUser() {
		return checkUser;
	}

	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}

	public String getCheckReplaceUser() {
		return checkReplaceUser;
	}

	public void setCheckReplaceUser(String checkReplaceUser) {
		this.checkReplaceUser = checkReplaceUser;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

}

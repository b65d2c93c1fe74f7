/*
 * Request bean for role authorization. It adds user, organization, tree, JSON payload, attachment
 * and reason fields to the operator, tenant and paging fields inherited from BaseBean. Each
 * accessor reads or writes its field directly, so every value arrives exactly as the caller or
 * binder set it. Nothing here parses the JSON text, splits lists or checks that fields agree with
 * each other.
 */
package com.wellebex.jres.bizframe.bean;

public class RoleAuthorizeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String positionCode;

	private String orgName;

	private String userCode;

	private String orgId;

	/**
	 * Raw text. The bean does no JSON parsing or validation, so malformed content only fails in
	 * whatever code later reads it.
	 */
	private String userRoleJson;

	/**
	 * A String, not a Boolean. Any value, including null, is stored as given.
	 */
	private String isAnsycSearch;

	private String parentTreeNode;

	/**
	 * Boxed, so it stays null until set. Unboxing it to an int while it is null throws a
	 * NullPointerException.
	 */
	private Integer menuOrderNo;

	/**
	 * Like the role JSON, this and the dates JSON below are kept as unparsed Strings.
	 */
	private String userRightJson;

	private String userRightDatesJson;

	/**
	 * One String beside the single orgId above. The bean does no splitting, so the reader decides
	 * how its parts are separated.
	 */
	private String orgIds;

	/**
	 * The attachment and its name are independent fields. Setting one does not set or check the
	 * other.
	 */
	private String attachment;

	private String attachmentName;

	private String reason;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserRoleJson() {
		return userRoleJson;
	}

	public void setUserRoleJson(String userRoleJson) {
		this.userRoleJson = userRoleJson;
	}

	public String getIsAnsycSearch() {
		return isAnsycSearch;
	}

	public void setIsAnsycSearch(String isAnsycSearch) {
		this.isAnsycSearch = isAnsycSearch;
	}

	public String getParentTreeNode() {
		return parentTreeNode;
	}

	public void setParentTreeNode(String parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}

	public Integer getMenuOrderNo() {
		return menuOrderNo;
	}

	public void setMenuOrderNo(Integer menuOrderNo) {
		this.menuOrderNo = menuOrderNo;
	}

	public String getUserRightJson() {
		return userRightJson;
	}

	public void setUserRightJson(String userRightJson) {
		this.userRightJson = userRightJson;
	}

	public String getUserRightDatesJson() {
		return userRightDatesJson;
	}

	public void setUserRightDatesJson(String userRightDatesJson) {
		this.userRightDatesJson = userRightDatesJson;
	}

	public String getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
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

/*
 * Serializable answer row for a workflow group lookup that joins a group's id, type, parent,
 * organisation, titles and right flag with a user id and tenant id. Every field is a String with
 * plain accessors. Nothing is computed or checked, so whatever the filling code sets is returned
 * as is.
 */
package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Answer item of the workflow jobs: get group by user id.
 */
public class GetGroupByUserIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupType;

	private String id;

	/**
	 * A second title field beside title. The bean does not keep the two in step, so each must be
	 * set on its own.
	 */
	private String langTitle;

	private String orgId;

	private String parentId;

	private String rightFlag;

	private String tenantId;

	private String title;

	private String userId;

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLangTitle() {
		return langTitle;
	}

	public void setLangTitle(String langTitle) {
		this.langTitle = langTitle;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * Serializable workflow request carrying a group name, a second name field, a group type and a
 * tenant id, all stored and returned unchanged with no checks or defaults.
 */
package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get diff group list by name for workflow".
 */
public class GetDiffGroupListByNameForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupName;

	private String groupType;

	/**
	 * Independent of groupName: the bean links the two in no way, so callers may fill either, both
	 * or neither.
	 */
	private String langGroupName;

	private String tenantId;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getLangGroupName() {
		return langGroupName;
	}

	public void setLangGroupName(String langGroupName) {
		this.langGroupName = langGroupName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

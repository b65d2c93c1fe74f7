/*
 * Serializable pair of a group id and group type, used as the element type of the group list in
 * GetDiffRoleOrOrgOrPosByIdsBean, with plain accessors and no checks.
 */
package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Answer item of the workflow jobs: group info.
 */
public class GroupInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;

	private String groupType;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
}

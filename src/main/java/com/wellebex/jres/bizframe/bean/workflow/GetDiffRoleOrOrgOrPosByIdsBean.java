package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;
import java.util.List;

/**
 * Answer item of the workflow jobs: get diff role or org or pos by ids.
 */
public class GetDiffRoleOrOrgOrPosByIdsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the caller's list itself and starts null, so a reader must check before iterating.
	 */
	private List<GroupInfoBean> groupList;

	private String tenantId;

	public List<GroupInfoBean> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupInfoBean> groupList) {
		this.groupList = groupList;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

/*
 * Serializable workflow request holding a group id, group type and tenant id plus a page number
 * and page size.
 */
package com.wellebex.jres.bizframe.bean.workflow;

import java.io.Serializable;

/**
 * Request of the workflow job "get user list by page for workflow".
 */
public class GetUserListByPageForWorkflowRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;

	private String groupType;

	/**
	 * Boxed Integer with no default, so an unset page number is null rather than 0. Unlike
	 * UserRoleSearchBean, nothing here presets page 1 or a page size.
	 */
	private Integer pageNo;

	private Integer pageSize;

	private String tenantId;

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

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}

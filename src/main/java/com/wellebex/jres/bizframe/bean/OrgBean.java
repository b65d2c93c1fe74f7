/*
 * Extends the organization record with four display names (category, parent, level, managing
 * organization) held in fields of its own. Each override reads or writes those fields, and each
 * field starts as an empty string, so an unset name reads as "" rather than null.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysOrganization;

public class OrgBean extends TSysOrganization{

	private static final long serialVersionUID = 4321128572942179173L;

	/** 分类名称 */
	private String orgCateName = "";
	
	/** 上级名称 */
	private String parentName = "";
	
	/** 级别名称 */
	private String orgLevelName = "";
	
	/** 管理机构名称 */
	private String manageName = "";
	
	/**
	 * Because these methods are overrides, calls made through a TSysOrganization reference to an
	 * OrgBean also use the fields declared here.
	 */
	@Override
	public String getOrgCateName() {
		return orgCateName;
	}
	@Override
	public void setOrgCateName(String orgCateName) {
		this.orgCateName = orgCateName;
	}
	@Override
	public String getParentName() {
		return parentName;
	}
	@Override
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	@Override
	public String getOrgLevelName() {
		return orgLevelName;
	}
	@Override
	public void setOrgLevelName(String orgLevelName) {
		this.orgLevelName = orgLevelName;
	}
	@Override
	public String getManageName() {
		return manageName;
	}
	@Override
	public void setManageName(String manageName) {
		this.manageName = manageName;
	}
}

/*
 * Search criteria for position approval records: the same flat position attributes as the approval
 * bean, plus an array of position codes. It has no superclass, no serialization support and no
 * defaults, so an unset criterion reads as null. The code that applies the search decides whether
 * null means no filter.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 岗位审批档搜索条件
 *
 */
public class PosApprovalSearchBean{

	/**
	 * 岗位编号
	 */
	private String positionCode;
	/**
	 * 岗位中文描述
	 */
	private String positionName;

	/**
	 * 岗位英文描述
	 */
	private String langPositionName;

	/**
	 * 岗位上级
	 */
	private String parentCode;

	/**
	 * 岗位所属组织
	 */
	private String orgId;

	/**
	 * 岗位关联角色
	 */

	private String roleCode;

	/**
	 * 岗位路径
	 */
	private String positionPath;

	/**
	 * 岗位描述
	 */
	private String remark;
	/**
	 * 审批状态
	 */
	private String approvalStatus;

	//岗位编号的组合
	private String[] ids;

	/**
	 * Returns the stored array itself, so a caller that changes its elements also changes this
	 * bean's criteria; setIds likewise keeps the caller's array.
	 */
	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getLangPositionName() {
		return langPositionName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public String getPositionPath() {
		return positionPath;
	}

	public String getRemark() {
		return remark;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setLangPositionName(String langPositionName) {
		this.langPositionName = langPositionName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public void setPositionPath(String positionPath) {
		this.positionPath = positionPath;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * approvalStatus is an unchecked string, like every other criterion here.
	 */
	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
}

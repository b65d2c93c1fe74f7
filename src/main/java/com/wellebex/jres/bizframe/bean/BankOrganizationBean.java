/*
 * Request bean extending BaseBean with fifteen String fields and one String array, so one object
 * carries the caller's operator, tenant, terminal and paging facts beside these fields. All
 * accessors only store and return.
 */
package com.wellebex.jres.bizframe.bean;

public class BankOrganizationBean extends BaseBean {

	/**
	 * Stays 1L so older serialized forms still read after a field is added.
	 */
	private static final long serialVersionUID = 1L;

	private String treeOrgId;

	/**
	 * orgPath and orgPaths are kept separately; setting one does not fill the other.
	 */
	private String orgPath;

	private String moveType;

	/**
	 * orgId and targetOrgId are set independently, and nothing here stops them from being equal.
	 */
	private String orgId;

	private String targetOrgId;

	private String dimension;

	private String orgCode;

	private String orgName;

	private String parentId;

	private String parentName;

	private String orgLevel;

	private String orgLevelName;

	private String address;

	private String remark;

	/**
	 * Returned as the stored array, not a copy, so a caller writing into it changes the bean.
	 */
	private String[] orgPaths;

	/**
	 * A single String; any splitting into separate values is left to the reader.
	 */
	private String ids;

	public String getTreeOrgId() {
		return treeOrgId;
	}

	public void setTreeOrgId(String treeOrgId) {
		this.treeOrgId = treeOrgId;
	}

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getTargetOrgId() {
		return targetOrgId;
	}

	public void setTargetOrgId(String targetOrgId) {
		this.targetOrgId = targetOrgId;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}

	public String getOrgLevelName() {
		return orgLevelName;
	}

	public void setOrgLevelName(String orgLevelName) {
		this.orgLevelName = orgLevelName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String[] getOrgPaths() {
		return orgPaths;
	}

	public void setOrgPaths(String[] orgPaths) {
		this.orgPaths = orgPaths;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}

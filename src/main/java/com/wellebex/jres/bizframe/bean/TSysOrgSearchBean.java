/*
 * Holds the filters of an organisation search on top of BaseBean: org id, code, name, type,
 * category, level and dimension, a ssoOrgCode, a status, a tree node, user facts and a flag for
 * allotted orgs. Fields are plain getter/setter pairs with no checks.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "tsys org search", with the common operator, tenant and paging fields of BaseBean.
 */
public class TSysOrgSearchBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String dimension;

	/**
	 * A primitive boolean, so it reads false until set and cannot express "not given". Because the
	 * getter is named getIsGetAllot, JavaBeans introspection exposes the property as isGetAllot
	 * rather than getAllot.
	 */
	private boolean isGetAllot;

	private String orgCate;

	private String orgCode;

	private String orgId;

	private String orgLevel;

	private String orgName;

	private String orgType;

	private String ssoOrgCode;

	/**
	 * Status is a boxed Integer that stays null until set, while TSysRoleBean keeps its status as
	 * a String, so values do not move between the two without conversion.
	 */
	private Integer status;

	private String treeNode;

	/**
	 * userId, userName, userOrgId and userType are kept apart from the org fields; the bean holds
	 * both sets at once without relating them.
	 */
	private String userId;

	private String userName;

	private String userOrgId;

	private String userType;

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public boolean getIsGetAllot() {
		return isGetAllot;
	}

	public void setIsGetAllot(boolean isGetAllot) {
		this.isGetAllot = isGetAllot;
	}

	public String getOrgCate() {
		return orgCate;
	}

	public void setOrgCate(String orgCate) {
		this.orgCate = orgCate;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(String treeNode) {
		this.treeNode = treeNode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserOrgId() {
		return userOrgId;
	}

	public void setUserOrgId(String userOrgId) {
		this.userOrgId = userOrgId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}

/*
 * Criteria bean extending BaseBean for a right-tree search: template id, parent tree node, rights,
 * organization id, template level, role codes and an async-search flag. All of them are Strings
 * with plain accessors and no checks.
 */
package com.wellebex.jres.bizframe.bean;

public class TreeRightSearchBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	/**
	 * 模版id
	 */
	private String templateId;
	/**
	 * 父节点
	 */
	private String parentTreeNode;
	/**
	 * 权限标识
	 */
	private String rights;
	
	/**
	 *机构码
	 */
	private String orgId;
	/**
	 * 模版id级别
	 */
	private String templateLevel;
	
	/**
	 * Role codes are held as one String; the bean does no splitting or checking.
	 */
	private String roleCodes;
	
	public String getRoleCodes() {
		return roleCodes;
	}
	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}
	public String getIsAnsycSearch() {
		return isAnsycSearch;
	}
	public void setIsAnsycSearch(String isAnsycSearch) {
		this.isAnsycSearch = isAnsycSearch;
	}
	/**
	 * Declared after its accessors, which Java allows; where it is placed has no effect on
	 * behaviour.
	 */
	private String isAnsycSearch;

	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getParentTreeNode() {
		return parentTreeNode;
	}
	public void setParentTreeNode(String parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}
	public String getRights() {
		return rights;
	}
	public void setRights(String rights) {
		this.rights = rights;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getTemplateLevel() {
		return templateLevel;
	}
	public void setTemplateLevel(String templateLevel) {
		this.templateLevel = templateLevel;
	}
	
}

/*
 * Holds the filters of a menu search on top of the fields inherited from BaseBean: kind, menu and
 * parent codes, a menu name, one or several tree nodes and an export SQL type. Every field is a
 * String behind a plain getter/setter pair and stays null until set.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "tsys menu search", with the common operator, tenant and paging fields of BaseBean.
 */
public class TSysMenuSearchBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String exportSqlType;

	private String kindCode;

	private String menuCode;

	private String menuName;

	private String parentCode;

	/**
	 * searchTreeNodes and treeNode are separate fields, one holding several nodes in one String
	 * and one holding a single node; neither is parsed here.
	 */
	private String searchTreeNodes;

	private String treeNode;

	public String getExportSqlType() {
		return exportSqlType;
	}

	public void setExportSqlType(String exportSqlType) {
		this.exportSqlType = exportSqlType;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getSearchTreeNodes() {
		return searchTreeNodes;
	}

	public void setSearchTreeNodes(String searchTreeNodes) {
		this.searchTreeNodes = searchTreeNodes;
	}

	public String getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(String treeNode) {
		this.treeNode = treeNode;
	}
}

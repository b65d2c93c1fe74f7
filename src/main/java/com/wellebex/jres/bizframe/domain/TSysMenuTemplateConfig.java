/*
 * Places a menu inside a menu template as one row of tsys_menu_template_config, keyed by
 * menuTemplateCode and menuCode together, so the same menu code can recur under different
 * templates. Each row carries its own tenantId, kindCode, parentCode, treeIdx, orderNo, menu name
 * and isMenuNode flag, while operatorCode and systemNo are @Transient.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_menu_template_config 的实体
 */
@Table(name = "tsys_menu_template_config")
public class TSysMenuTemplateConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String menuTemplateCode;

	/**
	 * Second key part; a menuCode on its own does not identify a row.
	 */
	@Id
	private String menuCode;

	private String tenantId;

	private String treeIdx;

	private String kindCode;

	private String parentCode;

	/**
	 * Nullable Integer; unset reads as null, and unboxing it to int throws NullPointerException.
	 */
	private Integer orderNo;

	/**
	 * String flag rather than a boolean; any text or null is accepted, so readers must compare it
	 * as text.
	 */
	private String isMenuNode;

	private String menuName;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	@Transient
	private String systemNo;

	public String getMenuTemplateCode() {
		return menuTemplateCode;
	}

	public void setMenuTemplateCode(String menuTemplateCode) {
		this.menuTemplateCode = menuTemplateCode;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTreeIdx() {
		return treeIdx;
	}

	public void setTreeIdx(String treeIdx) {
		this.treeIdx = treeIdx;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public String getIsMenuNode() {
		return isMenuNode;
	}

	public void setIsMenuNode(String isMenuNode) {
		this.isMenuNode = isMenuNode;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

}

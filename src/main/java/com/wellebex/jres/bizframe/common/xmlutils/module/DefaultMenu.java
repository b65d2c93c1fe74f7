package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 默认菜单节点信息（一级菜单，其下直接为模块）
 * 
 * @ClassName: DefaultMenu
 * 
 *       <Menu Name="客户管理" Icon="icon-user" SortId="1" EnName="Customer">
 *       <Module Id="CUSTOMER_BASEINFO_MANAGE"/> <Module
 *       Id="CUSTOMER_COMPINFO_MANAGE"/> </Menu>
 * 
 */
@XStreamAlias("Menu")
public class DefaultMenu {

	/**
	 * Each alias gives the XML attribute name, so renaming the Java field does not affect reading
	 * files, but changing an alias does.
	 */
	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 菜单名称

	@XStreamAlias("Icon")
	@XStreamAsAttribute
	private String icon;// 菜单图标

	/**
	 * Read as an Integer: a missing SortId leaves null, and text that is not a whole number fails
	 * the conversion.
	 */
	@XStreamAlias("SortId")
	@XStreamAsAttribute
	private Integer sortId;// 排序号

	@XStreamAlias("EnName")
	@XStreamAsAttribute
	private String enName;// 英文名称

	/**
	 * Module elements sit directly under Menu; none present leaves the list null. Its setter is
	 * named setDefaultMenuList, as its callers use it.
	 */
	@XStreamImplicit(itemFieldName = "Module")
	private List<DeflaultMoudle> deflaultMoudleList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Integer getSortId() {
		return sortId;
	}

	public void setSortId(Integer sortId) {
		this.sortId = sortId;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	/**
	 * Returns the held list itself, not a copy, so a caller's changes reach this menu.
	 */
	public List<DeflaultMoudle> getDeflaultMoudleList() {
		return deflaultMoudleList;
	}

	public void setDefaultMenuList(List<DeflaultMoudle> deflaultMoudleList) {
		this.deflaultMoudleList = deflaultMoudleList;
	}

	@Override
	public String toString() {
		// Leaves out icon and enName.
		return "DefaultMenu [name=" + name + ", sortId=" + sortId + ", deflaultMoudleList="
				+ deflaultMoudleList + "]";
	}
}

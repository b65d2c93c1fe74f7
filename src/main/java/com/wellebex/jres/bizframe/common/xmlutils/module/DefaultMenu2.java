/*
 * Maps a Menu element of the default permission layout: a Name attribute and its Group children,
 * each read as a DefaultGroup, giving the Menu, Group, Module nesting.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 默认权限菜单节点信息
 * 
 * @ClassName: DefaultMenu2
 * 
 *       <Menu Name="客户管理"> <Group Name="客户基本信息管理"> <Module
 *       Id="CUSTOMER_BASEINFO_MANAGE"/> <Module
 *       Id="CUSTOMER_BASEINFO_MANAGE_URL"/> <Module
 *       Id="CUSTOMER_COMPINFO_MANAGE"/> <Module
 *       Id="CUSTOMER_COMPINFO_MANAGE_URL"/> </Group> </Menu>
 * 
 */
@XStreamAlias("Menu")
public class DefaultMenu2 {

	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 菜单名称

	/**
	 * Implicit, so Group elements follow one another directly inside Menu; this field's item type
	 * makes each one a DefaultGroup rather than a Group.
	 */
	@XStreamImplicit(itemFieldName = "Group")
	private List<DefaultGroup> defaultGroupList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DefaultGroup> getDefaultGroupList() {
		return defaultGroupList;
	}

	public void setDefaultGroupList(List<DefaultGroup> defaultGroupList) {
		this.defaultGroupList = defaultGroupList;
	}

	@Override
	public String toString() {
		// Labels itself DefaultMenu, so printed output does not show the 2 of the class name.
		return "DefaultMenu [name=" + name + ", defaultGroupList="+ defaultGroupList + "]";
	}

}

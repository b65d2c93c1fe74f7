package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 默认权限根节点信息
 * 
 * @ClassName: DefaultMenuRoot
 * 
 *       <MenuRoot Desc="客户管理"> <Menu Name="客户管理"> <Group Name="客户基本信息管理">
 *       <Module Id="CUSTOMER_BASEINFO_MANAGE"/> <Module
 *       Id="CUSTOMER_BASEINFO_MANAGE_URL"/> <Module
 *       Id="CUSTOMER_COMPINFO_MANAGE"/> <Module
 *       Id="CUSTOMER_COMPINFO_MANAGE_URL"/> </Group> <Group Name="客户关联职务管理">
 *       <Module Id="CUSTOMER_DUTY_MANAGE"/> <Module
 *       Id="CUSTOMER_COMPINFO_MANAGE_URL"/> </Group> <Group Name="产品管理"> <Module
 *       Id="CUSTOMER_NEW_FUND"/> <Module
 *       Id="PRODUCT_INVESTOR_MONITOR_SHOW"/> <Module
 *       Id="CUSTOMER_NEW_FUND_TRUST"/> <Module
 *       Id="CUSTOMER_NEW_FUND_ENDOWMENT"/> <Module
 *       Id="PRODUCT_INVESTOR_MONITOR_SHOW_URL"/> <Module
 *       Id="PRODUCT_INCOME_RANKING_MONITOR"/> <Module
 *       Id="PRODUCT_INCOME_RANKING_MANAGE"/> <Module
 *       Id="PRODUCT_INVESTOR_MONITOR"/> </Group> </Menu> </MenuRoot>
 * 
 */
@XStreamAlias("MenuRoot")
public class DefaultMenuRoot {
	/**
	 * Read from the Desc attribute of MenuRoot.
	 */
	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;// 根节点描述

	/**
	 * Menu children are read straight under MenuRoot; the list type is DefaultMenu, not
	 * DefaultMenu2, so which class fills each entry depends on which one is registered. With no
	 * Menu children the list stays null.
	 */
	@XStreamImplicit(itemFieldName = "Menu")
	private List<DefaultMenu> defaultmenuList;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<DefaultMenu> getDefaultmenuList() {
		return defaultmenuList;
	}

	public void setDefaultmenuList(List<DefaultMenu> defaultmenuList) {
		this.defaultmenuList = defaultmenuList;
	}

	@Override
	public String toString() {
		return "DefaultMenuRoot [desc=" + desc + ", defaultmenuList="
				+ defaultmenuList + "]";
	}
}

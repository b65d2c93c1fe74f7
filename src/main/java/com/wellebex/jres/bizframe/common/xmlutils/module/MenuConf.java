package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 菜单配置根节点（MenuConf.xml）
 * 
 * @ClassName: MenuConf
 * 
 *       <MenuConf> <Menu Name="客户管理"> <Module Id="CUSTOMER_BASEINFO_MANAGE"/>
 *       </Menu> </MenuConf>
 * 
 */
@XStreamAlias("MenuConf")
public class MenuConf {

	/**
	 * Menu elements sit directly under the root; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Menu")
	private List<DefaultMenu> menuList;

	/**
	 * Menus keep file order; no sorting by SortId happens here. The held list is returned, not a
	 * copy.
	 */
	public List<DefaultMenu> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<DefaultMenu> menuList) {
		this.menuList = menuList;
	}

	@Override
	public String toString() {
		return "MenuConf [menuList=" + menuList + "]";
	}
}

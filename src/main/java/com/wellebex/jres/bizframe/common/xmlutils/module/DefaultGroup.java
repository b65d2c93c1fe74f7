/*
 * Maps a Group element of the default permission layout: a Name attribute and its repeated Module
 * children, collected into one list. Group in this package claims the same element name, so one
 * XStream instance registering both maps Group elements to whichever was registered last.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 默认权限分组节点信息
 * 
 * @ClassName: DefaultGroup
 * 
 *       <Group Name="产品管理"> <Module Id="CUSTOMER_NEW_FUND"/> <Module
 *       Id="PRODUCT_INVESTOR_MONITOR_SHOW"/> <Module
 *       Id="CUSTOMER_NEW_FUND_TRUST"/> <Module
 *       Id="CUSTOMER_NEW_FUND_ENDOWMENT"/> <Module
 *       Id="PRODUCT_INVESTOR_MONITOR_SHOW_URL"/> <Module
 *       Id="PRODUCT_INCOME_RANKING_MONITOR"/> <Module
 *       Id="PRODUCT_INCOME_RANKING_MANAGE"/> <Module
 *       Id="PRODUCT_INVESTOR_MONITOR"/> </Group>
 * 
 */
@XStreamAlias("Group")
public class DefaultGroup {

	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 组的描述名称

	/**
	 * Implicit, so each Module element sits directly under Group with no wrapper; a Group with no
	 * Module children leaves this list null rather than empty.
	 */
	@XStreamImplicit(itemFieldName = "Module")
	private List<DeflaultMoudle> deflaultMoudleList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DeflaultMoudle> getDeflaultMoudleList() {
		return deflaultMoudleList;
	}

	public void setDeflaultMoudleList(
			List<DeflaultMoudle> deflaultMoudleList) {
		this.deflaultMoudleList = deflaultMoudleList;
	}

	@Override
	public String toString() {
		return "DefaultGroup [name=" + name + ", deflaultMoudleList="
				+ deflaultMoudleList + "]";
	}
}

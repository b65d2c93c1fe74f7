/*
 * XStream binding for a Module entry listed under a menu. It carries the same nine String
 * attributes as BaseModule plus Icon, SortId, EnName and Visable, but has no Action children.
 * DefaultMenu collects these entries into its module list.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 默认菜单下的模块节点信息
 * 
 * @ClassName: DeflaultMoudle
 * 
 *       <Module Id="CUSTOMER_BASEINFO_MANAGE" Name="客户基本信息" SortId="1"
 *       Visable="true"/>
 * 
 */
@XStreamAlias("Module")
public class DeflaultMoudle {

	/**
	 * Like BaseModule, the field is named code but reads the Id attribute.
	 */
	@XStreamAlias("Id")
	@XStreamAsAttribute
	private String code;// 模块编号

	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 模块名称

	/**
	 * Type, Url, Param and UiMode are copied as raw text; nothing here checks their values.
	 */
	@XStreamAlias("Type")
	@XStreamAsAttribute
	private String type;// 模块类型

	@XStreamAlias("Url")
	@XStreamAsAttribute
	private String url;// 模块地址

	@XStreamAlias("Param")
	@XStreamAsAttribute
	private String param;// 模块参数

	@XStreamAlias("UiMode")
	@XStreamAsAttribute
	private String uiMode;// 界面模式

	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;// 模块描述

	@XStreamAlias("HuiUrl")
	@XStreamAsAttribute
	private String huiUrl;// HUI页面地址

	@XStreamAlias("AppCode")
	@XStreamAsAttribute
	private String appCode;// 应用编号

	/**
	 * This menu entry can carry its own icon, separate from the icon of the menu that contains it.
	 */
	@XStreamAlias("Icon")
	@XStreamAsAttribute
	private String icon;// 图标

	/**
	 * XStream converts the attribute text to an Integer. Non-numeric text such as "1a" makes
	 * parsing fail, and a missing attribute leaves null, so sorting code must handle null.
	 */
	@XStreamAlias("SortId")
	@XStreamAsAttribute
	private Integer sortId;// 排序号

	/**
	 * Paired with name as an alternative label; either can be missing independently.
	 */
	@XStreamAlias("EnName")
	@XStreamAsAttribute
	private String enName;// 英文名称

	/**
	 * Kept as text; only the value "false" hides the module in the menu.
	 */
	@XStreamAlias("Visable")
	@XStreamAsAttribute
	private String visable;// 是否可见

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getUiMode() {
		return uiMode;
	}

	public void setUiMode(String uiMode) {
		this.uiMode = uiMode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHuiUrl() {
		return huiUrl;
	}

	public void setHuiUrl(String huiUrl) {
		this.huiUrl = huiUrl;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the boxed value, so unboxing it into an int throws NullPointerException when SortId
	 * was absent.
	 */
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

	public String getVisable() {
		return visable;
	}

	public void setVisable(String visable) {
		this.visable = visable;
	}

	@Override
	public String toString() {
		// Omits param, desc, huiUrl, appCode, icon and enName, so log lines do not show those
		// attributes.
		return "DeflaultMoudle [code=" + code + ", name=" + name + ", type=" + type + ", url="
				+ url + ", uiMode=" + uiMode + ", sortId=" + sortId + ", visable=" + visable + "]";
	}
}

/*
 * XStream binding for a Module element in a subsystem's module file. Nine attributes map to String
 * fields, and repeated Action children become BaseAction objects, each holding its own BaseApi
 * list. The result is a three-level Module, Action, Api tree. DeflaultMoudle and Module in this
 * package also use the alias Module, so the class a Module element becomes depends on the field or
 * registration it is read through.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 子系统下的模块节点信息
 * 
 * @ClassName: BaseModule
 * 
 *       <Module Id="QryStdFee" Name="标准费率查询" Type="fund" Url="..." UiMode="1">
 *       <Action Code="query" Name="查询"> <Api FuncID="1000101"
 *       ServiceName="fundService"/> </Action> </Module>
 * 
 */
@XStreamAlias("Module")
public class BaseModule {

	/**
	 * The field is named code but is read from the Id attribute. Code that looks up the XML name
	 * must use Id.
	 */
	@XStreamAlias("Id")
	@XStreamAsAttribute
	private String code;// 模块编号

	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 模块名称

	@XStreamAlias("Type")
	@XStreamAsAttribute
	private String type;// 模块类型

	@XStreamAlias("Url")
	@XStreamAsAttribute
	private String url;// 模块地址

	/**
	 * An absent attribute leaves its field null; no default is applied.
	 */
	@XStreamAlias("Param")
	@XStreamAsAttribute
	private String param;// 模块参数

	@XStreamAlias("UiMode")
	@XStreamAsAttribute
	private String uiMode;// 界面模式

	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;// 模块描述

	/**
	 * Kept separate from url, so a module can carry one address in Url and another in HuiUrl.
	 */
	@XStreamAlias("HuiUrl")
	@XStreamAsAttribute
	private String huiUrl;// HUI页面地址

	/**
	 * AppCode is stored as plain text with no check against any list of applications.
	 */
	@XStreamAlias("AppCode")
	@XStreamAsAttribute
	private String appCode;// 应用编号

	/**
	 * Action elements sit directly under Module; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Action")
	private List<BaseAction> actionList;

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

	/**
	 * Returns the stored list itself, which is null when the module has no Action children.
	 */
	public List<BaseAction> getActionList() {
		return actionList;
	}

	public void setActionList(List<BaseAction> actionList) {
		this.actionList = actionList;
	}

	@Override
	public String toString() {
		// Prints the whole tree, because each nested BaseAction prints its BaseApi list in turn.
		return "BaseModule [code=" + code + ", name=" + name + ", type=" + type + ", url=" + url
				+ ", param=" + param + ", uiMode=" + uiMode + ", desc=" + desc + ", huiUrl="
				+ huiUrl + ", appCode=" + appCode + ", actionList=" + actionList + "]";
	}
}

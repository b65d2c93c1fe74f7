package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 功能集下的模块及其行为
 * 
 * @ClassName: Module
 * 
 *       <Module Id="CUSTOMER_BASEINFO_MANAGE" Desc="客户基本信息管理">
 *       <Action>query</Action> <Action>add</Action> </Module>
 * 
 */
@XStreamAlias("Module")
public class Module {

	/**
	 * The file's Id attribute lands in code. DeflaultMoudle uses the same element name; the
	 * element type of the list holding it decides which class is built.
	 */
	@XStreamAlias("Id")
	@XStreamAsAttribute
	private String code;// 模块编号

	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;// 模块描述

	/**
	 * Each Action child holds one action code as its text; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Action")
	private List<String> actions;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Actions keep file order and duplicates; nothing here removes a repeated Action.
	 */
	public List<String> getActions() {
		return actions;
	}

	public void setActions(List<String> actions) {
		this.actions = actions;
	}

	@Override
	public String toString() {
		return "Module [code=" + code + ", desc=" + desc + ", actions=" + actions + "]";
	}
}

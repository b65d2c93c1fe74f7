/*
 * XStream binding for a FunctionSet element. Code, Name and Comment are read as attributes, and
 * repeated Module children go into a list of this package's Module class. That class holds action
 * codes as text, not BaseAction objects. Each Module therefore names actions by code only, while
 * the actions themselves are described in the module files.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 功能集<br>
 * <FunctionSet Code="F100013032" Name="开户" Comment="开放式基金开户"> <Module
 * Id="CUSTOMER_BASEINFO_MANAGE"/> </FunctionSet>
 * 
 * @ClassName: FunctionSet
 * 
 */
@XStreamAlias("FunctionSet")
public class FunctionSet {

	/**
	 * Code is the set's identifier: a Group element lists a FunctionSet by this attribute alone.
	 */
	@XStreamAlias("Code")
	@XStreamAsAttribute
	private String code;// 功能集编号

	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 功能集名称

	/**
	 * Comment is free text read as an attribute, not an XML comment node.
	 */
	@XStreamAlias("Comment")
	@XStreamAsAttribute
	private String comment;// 功能集说明

	/**
	 * Module elements sit directly under FunctionSet; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Module")
	private List<Module> moduleList;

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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns the stored list itself, which is null when no Module children were present.
	 */
	public List<Module> getModuleList() {
		return moduleList;
	}

	public void setModuleList(List<Module> moduleList) {
		this.moduleList = moduleList;
	}

	@Override
	public String toString() {
		// Prints each Module with its action codes.
		return "FunctionSet [code=" + code + ", name=" + name + ", comment=" + comment
				+ ", moduleList=" + moduleList + "]";
	}
}

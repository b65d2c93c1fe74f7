/*
 * Maps a Group element of the function-set layout: a Caption attribute and its repeated
 * FunctionSet children, gathered into one list. DefaultGroup uses the same element name with a
 * Name attribute, so the class registered on the reading XStream decides which mapping applies.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 功能集分组<br>
 * <Group Caption="开放式基金投资者账号业务"> <FunctionSet Code="F100013032"/>
 * <FunctionSet Code="F100014012"/> <FunctionSet Code="F100014047"/>
 * <FunctionSet Code="F100014001"/> </Group>
 * 
 * @ClassName: Group
 * 
 */
@XStreamAlias("Group")
public class Group {

	@XStreamAlias("Caption")
	@XStreamAsAttribute
	private String caption;// 组的描述名称

	/**
	 * Implicit, so FunctionSet elements appear directly under Group; with none present the list is
	 * null, which toString prints as null.
	 */
	@XStreamImplicit(itemFieldName = "FunctionSet")
	private List<FunctionSet> functionSetList;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public List<FunctionSet> getFunctionSetList() {
		return functionSetList;
	}

	public void setFunctionSetList(List<FunctionSet> functionSetList) {
		this.functionSetList = functionSetList;
	}

	@Override
	public String toString() {
		return "Group [caption=" + caption + ", functionSetList=" + functionSetList
				+ "]";
	}
	
}

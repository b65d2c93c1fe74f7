package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 功能集配置根节点（FuncSetConf.xml）<br>
 * <FunctionSetList> <Group Caption="开放式基金投资者账号业务"> <FunctionSet
 * Code="F100013032"/> </Group> </FunctionSetList>
 * 
 * @ClassName: FunctionSetList
 * 
 */
@XStreamAlias("FunctionSetList")
public class FunctionSetList {

	/**
	 * Group elements sit directly under the root; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Group")
	private List<Group> groupList;

	/**
	 * Returns the held list itself, not a copy. Groups keep the order they have in the file.
	 */
	public List<Group> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}

	@Override
	public String toString() {
		// Prints each group through its own toString.
		return "FunctionSetList [groupList=" + groupList + "]";
	}
}

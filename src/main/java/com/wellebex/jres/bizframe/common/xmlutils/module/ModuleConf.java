package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 模块配置根节点（ModuleConf.xml）
 * 
 * @ClassName: ModuleConf
 * 
 *       <ModuleConf> <SubSystem Desc="基础数据" FileName="moduleConf/BaseData.xml"/>
 *       </ModuleConf>
 * 
 */
@XStreamAlias("ModuleConf")
public class ModuleConf {

	/**
	 * SubSystem elements sit directly under the root; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "SubSystem")
	private List<SubSystem> subSystemList;

	/**
	 * Entries keep file order. Only the file paths are held here, not the content of the module
	 * files.
	 */
	public List<SubSystem> getSubSystemList() {
		return subSystemList;
	}

	public void setSubSystemList(List<SubSystem> subSystemList) {
		this.subSystemList = subSystemList;
	}

	@Override
	public String toString() {
		// Prints each subsystem through its own toString.
		return "ModuleConf [subSystemList=" + subSystemList + "]";
	}
}

package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 模块配置中的子系统条目，指向该子系统的模块文件
 * 
 * @ClassName: SubSystem
 * 
 *       <SubSystem Desc="基金重要公开资料发送" FileName="moduleConf/BaseData.xml"/>
 * 
 */
@XStreamAlias("SubSystem")
public class SubSystem {

	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;// 子系统描述信息

	/**
	 * Path of the subsystem's module file, relative to the config folder.
	 */
	@XStreamAlias("FileName")
	@XStreamAsAttribute
	private String fileName;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returned exactly as written in the FileName attribute; no path resolution or existence check
	 * happens here.
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public String toString() {
		// Prints both fields of the entry.
		return "SubSystem [desc=" + desc + ", fileName=" + fileName + "]";
	}
}

/*
 * Describes one link between a group, a function-set code and a module action as a plain bean.
 * XStream writes it as a FuncsetModuleBO element with the lowercase attributes group_name,
 * funset_code, module_code and action_code. The function-set attribute is spelled funset_code,
 * unlike the funcset_code used by FuncsetModuleDTO and ModuleServiceDTO, so that attribute from
 * their XML does not map onto funsetCode here.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 *功能集绑定模块功能
 *
 */
@XStreamAlias("FuncsetModuleBO")
public class FuncsetModuleBO {
	
	   @XStreamAlias("group_name")
       @XStreamAsAttribute
	    private String groupName;
	    
	   @XStreamAlias("funset_code")
       @XStreamAsAttribute
	    private String funsetCode;
	    
	   @XStreamAlias("module_code")
       @XStreamAsAttribute
	    private String moduleCode;
	   
	   @XStreamAlias("action_code")
       @XStreamAsAttribute
	    private  String actionCode;

	/**
	 * Leaves all four fields null.
	 */
	public FuncsetModuleBO() {
		super();
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getFunsetCode() {
		return funsetCode;
	}

	public void setFunsetCode(String funsetCode) {
		this.funsetCode = funsetCode;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	@Override
	public String toString() {
		return "FuncsetModuleBO [groupName=" + groupName + ", funsetCode=" + funsetCode + ", moduleCode=" + moduleCode
				+ ", actionCode=" + actionCode + "]";
	}

}

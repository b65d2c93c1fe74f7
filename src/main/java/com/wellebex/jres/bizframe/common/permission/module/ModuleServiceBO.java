/*
 * Maps one module action's binding to a service to and from XML with XStream.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 模块行为绑定微服务：每个模块行为调用的一个服务功能号
 *
 */
@XStreamAlias("ModuleServiceBO")
public class ModuleServiceBO {

	/**
	 * Every field here is written as an XML attribute, and each alias is the exact attribute name
	 * read and written.
	 */
	@XStreamAlias("module_code")
	@XStreamAsAttribute
	// 模块编号
	private String moduleCode;

	/**
	 * This alias and serviceName use camel case, unlike module_code, action_code and function_id,
	 * so renaming any alias breaks reading XML written with the old name.
	 */
	@XStreamAlias("moduleType")
	@XStreamAsAttribute
	// 模块类型
	private String moduleType;

	@XStreamAlias("action_code")
	@XStreamAsAttribute
	// 行为编号
	private String actionCode;

	/**
	 * The function operation number bound to this module action.
	 */
	@XStreamAlias("function_id")
	@XStreamAsAttribute
	// 功能操作编号
	private String functionId;

	@XStreamAlias("serviceName")
	@XStreamAsAttribute
	// 服务名称
	private String serviceName;

	/**
	 * XStream and other reflective callers can create an empty instance and fill the fields
	 * afterwards.
	 */
	public ModuleServiceBO() {
		super();
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Prints all five fields, useful when checking which binding was loaded.
	 */
	@Override
	public String toString() {
		return "ModuleServiceBO [moduleCode=" + moduleCode + ", moduleType=" + moduleType
				+ ", actionCode=" + actionCode + ", functionId=" + functionId + ", serviceName="
				+ serviceName + "]";
	}

}

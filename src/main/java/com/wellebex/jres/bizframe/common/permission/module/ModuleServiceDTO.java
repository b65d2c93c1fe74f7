/*
 * Describes one permission entry linking a duty and function set to a module, its action or page
 * code, the service it maps to, a function ID, a check type and a fund ID. XStream maps it to a
 * ModuleServiceDTO element in which every field is an attribute. Most attribute names are
 * lowercase with underscores, but moduleType and serviceName keep camel case, so XML producers
 * must use those exact spellings. All fields start null and have plain accessors with no
 * validation.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 功能集绑定模块功能
 *
 */
@XStreamAlias("ModuleServiceDTO")
public class ModuleServiceDTO {
	@XStreamAlias("duty_id")
    @XStreamAsAttribute
    // 职责ID
    private String dutyId;

    @XStreamAlias("funcset_code")
    @XStreamAsAttribute
    // 功能集合编号
    private String funcsetCode;

    @XStreamAlias("module_code")
    @XStreamAsAttribute
    // 模块编号
    private String moduleCode;

    @XStreamAlias("moduleType")
    @XStreamAsAttribute
    //模块类型(0:模块权限;1:行为权限)
    private String moduleType;

    @XStreamAlias("action_code")
    @XStreamAsAttribute
    //页面编号
    private String actionCode;

    /**
     * The setter stores any string. Keeping it in the format the field comment gives for the
     * current moduleType is up to the caller.
     */
    @XStreamAlias("serviceName")
    @XStreamAsAttribute
    // 服务名称(模块权限时为meta文件的值;行为权限时为服务名.方法名)
    private String serviceName;

    @XStreamAlias("function_id")
    @XStreamAsAttribute
    // 功能操作编号
    private String functionId;

    @XStreamAlias("duty_type")
    @XStreamAsAttribute
    // 职责类型
    private String dutyType;

    /**
     * Stored as a raw String code; besides the two values the comment names, any other value is
     * accepted unchanged.
     */
    @XStreamAlias("check_type")
    @XStreamAsAttribute
    // 检验类型：1：平台制定功能权限,0：代公司功能权限控制
    private String checkType;
    
    @XStreamAlias("fund_id")
    @XStreamAsAttribute
    //绑定的基金ID
    private String fundId;


	public String getDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public String getFuncsetCode() {
		return funcsetCode;
	}

	public void setFuncsetCode(String funcsetCode) {
		this.funcsetCode = funcsetCode;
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

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getDutyType() {
		return dutyType;
	}

	public void setDutyType(String dutyType) {
		this.dutyType = dutyType;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getFundId() {
		return fundId;
	}

	public void setFundId(String fundId) {
		this.fundId = fundId;
	}

	/**
	 * Prints all ten fields in declaration order.
	 */
	@Override
	public String toString() {
		return "ModuleServiceDTO [dutyId=" + dutyId + ", funcsetCode=" + funcsetCode + ", moduleCode=" + moduleCode
				+ ", moduleType=" + moduleType + ", actionCode=" + actionCode + ", serviceName=" + serviceName
				+ ", functionId=" + functionId + ", dutyType=" + dutyType + ", checkType=" + checkType + ", fundId="
				+ fundId + "]";
	}

}

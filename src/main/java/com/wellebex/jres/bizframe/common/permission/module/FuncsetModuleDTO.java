/*
 * Carries one row that ties a duty and its function set to a module code and action code, together
 * with the duty type and fund ID. XStream maps it to a FuncsetModuleDTO element with six lowercase
 * attributes. moduleAction has no annotation, so XStream writes it as a nested moduleAction child
 * element rather than as an attribute. All fields start null and are filled through the setters.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 职责功能集与模块功能关系表
 */
@XStreamAlias("FuncsetModuleDTO")
public class FuncsetModuleDTO {

    @XStreamAlias("duty_id")
    @XStreamAsAttribute
    //职责ID
    private String dutyId;

    @XStreamAlias("funcset_code")
    @XStreamAsAttribute
    //功能集代码
    private String funcsetCode;

    @XStreamAlias("module_code")
    @XStreamAsAttribute
    //模块代码
    private String moduleCode;

    @XStreamAlias("action_code")
    @XStreamAsAttribute
    //模块功能代码
    private String actionCode;

    @XStreamAlias("duty_type")
    @XStreamAsAttribute
    //职责类型
    private String dutyType;

    /**
     * Uses the attribute fund_id, matching ModuleActionVO and ModuleServiceDTO rather than the
     * uppercase FUND_ID of the ROW-based PO classes.
     */
    @XStreamAlias("fund_id")
    @XStreamAsAttribute
    //管理圈id
    private String fundId;

    /**
     * Set and read only through its own accessors; toString leaves it out, so log output will not
     * show it.
     */
    private String moduleAction;

    public String getModuleAction() {
        return moduleAction;
    }

    public void setModuleAction(String moduleAction) {
        this.moduleAction = moduleAction;
    }

    /**
     * 职责ID
     *
     * @return
     */
    public String getDutyId() {
        return dutyId;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    /**
     * 功能集代码
     *
     * @return
     */
    public String getFuncsetCode() {
        return funcsetCode;
    }

    public void setFuncsetCode(String funcsetCode) {
        this.funcsetCode = funcsetCode;
    }

    /**
     * 模块代码
     *
     * @return
     */
    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    /**
     * 模块功能代码
     *
     * @return
     */
    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * 职责类型
     *
     * @return
     */
    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    /**
     * 管理圈id
     *
     * @return
     */
    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    /**
     * Prints the fund ID under the label fund_id, unlike the camel-case labels of the other
     * fields, and omits moduleAction.
     */
    @Override
    public String toString() {
        return "FuncsetModuleDTO [dutyId=" + dutyId + ", funcsetCode=" + funcsetCode + ", moduleCode=" + moduleCode +
            ", actionCode=" + actionCode + ", dutyType=" + dutyType + ", fund_id=" + fundId + "]";
    }

}

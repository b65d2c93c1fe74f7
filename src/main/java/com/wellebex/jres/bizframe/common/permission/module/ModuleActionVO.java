/*
 * Identifies a module action, optionally scoped to a fund, as a value object that XStream reads
 * from or writes to a ROW element. Equality and hashing use only moduleCode, actionCode and
 * fundId, so checkType has no effect on set or map lookups.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.Objects;

@XStreamAlias("ROW")
public class ModuleActionVO {

    @XStreamAlias("module_code")
    @XStreamAsAttribute
    private String moduleCode;

    @XStreamAlias("action_code")
    @XStreamAsAttribute
    private String actionCode;

    /**
     * 检验类型(0:原始模块功能权限1:平台控制功能权限)
     */
    @XStreamAlias("check_type")
    @XStreamAsAttribute
    private String checkType;

    @XStreamAlias("fund_id")
    @XStreamAsAttribute
    private String fundId;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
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

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public String toString() {
        return "ModuleActionVO [moduleCode=" + moduleCode + ", actionCode=" + actionCode + ", checkType=" + checkType
                + ", fundId=" + fundId + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Compares exact classes with getClass, so a subclass instance never equals a
        // ModuleActionVO, even with the same codes.
        if (!(obj == null) && obj.getClass() == this.getClass()) {
            ModuleActionVO ma = (ModuleActionVO) obj;
            // If either side lacks a module code or an action code, the result is false, so such
            // an instance is not equal even to itself.
            if(ma.getModuleCode()==null||this.moduleCode==null||ma.getActionCode()==null||this.actionCode==null){
                return false;
            }
            // fundId is compared null-safely. For example, M1/A1 with a null fundId equals another
            // M1/A1 with a null fundId, whatever their check types, but not one whose fundId is
            // F1.
            return Objects.equals(this.moduleCode, ma.getModuleCode()) && Objects.equals(this.actionCode, ma.getActionCode())
                    && Objects.equals(this.fundId, ma.getFundId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(this.moduleCode, this.actionCode, this.fundId);
    }
}

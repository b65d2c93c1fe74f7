/*
 * Holds seven String inputs for a menu query (operator, tenant, system, parent code, kind,
 * union-user flag and right flag) as a serializable JavaBean with no logic, so every getter
 * returns what its setter last stored, or null if it was never set.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

public class GetMenuByMenuTypeTabBean implements Serializable {
    
    /**
     * Fixed stream identifier; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8308345550251466204L;
    private String operatorCode;
    private String tenantId;
    private String systemNo;
    private String parentCode;
    private String kindCode;
    /**
     * Flag kept as a String, not a boolean, so null stays distinct from any value that was set.
     */
    private String isUnionUser;
    private String rightFlag;
    
    public String getOperatorCode() {
        return operatorCode;
    }
    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
    public String getTenantId() {
        return tenantId;
    }
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public String getSystemNo() {
        return systemNo;
    }
    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }
    public String getParentCode() {
        return parentCode;
    }
    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
    public String getIsUnionUser() {
        return isUnionUser;
    }
    public void setIsUnionUser(String isUnionUser) {
        this.isUnionUser = isUnionUser;
    }
    public String getKindCode() {
        return kindCode;
    }
    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }
    public String getRightFlag() {
        return rightFlag;
    }
    public void setRightFlag(String rightFlag) {
        this.rightFlag = rightFlag;
    }
    
}

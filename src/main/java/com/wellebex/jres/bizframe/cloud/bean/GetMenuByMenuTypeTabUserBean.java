/*
 * Same shape as GetMenuByMenuTypeTabBean, but with a user ID in place of the union-user flag:
 * seven String fields with plain accessors, serializable, with no validation and null for anything
 * unset.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

public class GetMenuByMenuTypeTabUserBean implements Serializable {
    
    /**
     * Same value as GetMenuByMenuTypeTabBean's; Java serialization also matches on class name, so
     * streams of the two classes are not confused.
     */
    private static final long serialVersionUID = 8308345550251466204L;
    private String operatorCode;
    private String tenantId;
    private String systemNo;
    private String parentCode;
    private String kindCode;
    private String rightFlag;
    /**
     * Only field this bean has that the tab bean lacks; nothing here links it to operatorCode or
     * requires both.
     */
    private String userId;
    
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
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
}

/*
 * Four String fields with no defaults or checks, so an unset field reads as null and an empty or
 * padded menuName is passed on exactly as set.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 按菜单名称查询菜单的参数Bean
 * 
 */
public class GetMenuByUserIdAndMenuNameBean implements Serializable {
    
    private static final long serialVersionUID = -6738755454838469580L;
    private String systemNo;
    private String tenantId;
    private String operatorCode;
    /**
     * Stored untrimmed; this bean applies no wildcard or partial-match handling of its own.
     */
    private String menuName;
    
    public String getSystemNo() {
        return systemNo;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}

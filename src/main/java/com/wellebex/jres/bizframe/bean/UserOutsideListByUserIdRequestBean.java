/*
 * Carries the parameters for listing outside users by operator: operator code, a single tenant id,
 * an array of tenant ids, and a system number. The class does not relate tenantId to tenantIdArr;
 * each is read as set. Only accessors are present.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * <pre>
 * 功能说明：按用户查询外部用户列表的请求对象
 *</pre>
 */
public class UserOutsideListByUserIdRequestBean {

    private String operatorCode;
    private String tenantId;
    private String systemNo;
    private String[] tenantIdArr;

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

    /**
     * Returns the stored array itself, so edits by the caller change this request.
     */
    public String[] getTenantIdArr() {
        return tenantIdArr;
    }

    public void setTenantIdArr(String[] tenantIdArr) {
        this.tenantIdArr = tenantIdArr;
    }


}

/*
 * Carries one request to assign users to a tenant: tenant code, user ids, kind code and operator,
 * each a String passed through its getter and setter unchanged.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 用户分配租户请求参数
 * 
 */
public class AllotTenantUserReq {
	
    /**
     * 租户code
     */
    private String tenantCode;
    
    /**
     * 用户id
     */
    private String userIds;
    
    /**
     * 工号
     */
    private String kindCode;

    /**
     * 操作员id
     */
    private String operatorCode;
    
	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}


	/**
	 * userIds is one String even when it names several users; the bean does not split it, so the
	 * consumer must parse the caller's separator.
	 */
	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
}

/*
 * Groups a user id, a tenant id and a system number into one serializable request. The three
 * strings are independent and unchecked, so any of them may be null when read.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetUserPermissionResourceByUserIdRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String tenantId;

	private String systemNo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

}

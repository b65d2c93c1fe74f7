/*
 * Adds a tenant code to the fields inherited from BaseBean, stored without any check.
 */
package com.wellebex.jres.bizframe.bean;

public class GetUserByRoleClassReq extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String tenantCode;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

}

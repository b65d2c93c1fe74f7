package com.wellebex.jres.bizframe.bean;

/**
 * GetRoleOrgListForUF3  返还参数
 *
 */
public class GetRoleOrgListForUF3RetrunBean {
	/**
	 * 操作员ID。
	 */
	private String userId;
	/**
	 * 角色编号。
	 */
	private String roleCode;
	/**
	 * 部门ID。
	 */
	private String orgId;
	/**
	 * 公司代码。
	 */
	private String ssoOrgCode;

	
	/**
	 * @return the orgId
	 */
	public String getOrgId() {
		return orgId;
	}

	
	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	
	/**
	 * @return the ssoOrgCode
	 */
	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	
	/**
	 * @param ssoOrgCode the ssoOrgCode to set
	 */
	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	/**
	 * @return the roleCode
	 */
	public String getRoleCode() {
		return roleCode;
	}

	
	/**
	 * @param roleCode the roleCode to set
	 */
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Null is never equal.
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}
		if (obj instanceof GetRoleOrgListForUF3RetrunBean) {
			GetRoleOrgListForUF3RetrunBean right = (GetRoleOrgListForUF3RetrunBean) obj;
			// Compares the three fields; two null values count as equal.
			if ( same(right.userId, this.userId) && same(right.roleCode, this.roleCode) && same(right.orgId, this.orgId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// The product becomes 0 when any field is null or hashes to 0, putting all those beans in
		// one bucket.
		return (this.orgId != null ? this.orgId.hashCode() : 0) * 
			(this.roleCode != null ? this.roleCode.hashCode() : 0) * 
			(this.userId != null ? this.userId.hashCode() : 0);
	}
	
	
}

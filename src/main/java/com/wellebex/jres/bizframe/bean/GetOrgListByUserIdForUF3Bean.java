package com.wellebex.jres.bizframe.bean;

/**
 * 根据OperatorCode查询机构
 *
 */
public class GetOrgListByUserIdForUF3Bean  {
	/**
	 * 业务入参
	 * 操作员号
	 */
	private String userId;

	/**
	 * 公共入参
	 * 公司代码
	 */
	private String ssoOrgCode;

	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		// Returned unchanged; may be null.
		return userId;
	}

	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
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

}

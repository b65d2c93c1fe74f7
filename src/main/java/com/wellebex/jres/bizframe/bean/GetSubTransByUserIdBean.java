package com.wellebex.jres.bizframe.bean;

/**
 * Takes a user id and right flag plus common inputs: operator code, tenant id and system number.
 */
public class GetSubTransByUserIdBean {
	private String userId;
	private String rightFlag;
	//公共入参－操作员代码
	private String operatorCode;
	//公共入参-公司代码（租户ID）
	private String tenantId;
	
	//公共入参－系统编号
	private String systemNo;
	
	/**
	 * All fields are plain strings with no defaults.
	 */
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getRightFlag() {
		return rightFlag;
	}
	
	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	
	/**
	 * @return the operatorCode
	 */
	public String getOperatorCode() {
		return operatorCode;
	}

	
	/**
	 * @param operatorCode the operatorCode to set
	 */
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	
	/**
	 * @return the tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}

	
	/**
	 * @param tenantId the tenantId to set
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	
	/**
	 * @return the systemNo
	 */
	public String getSystemNo() {
		return systemNo;
	}

	
	/**
	 * @param systemNo the systemNo to set
	 */
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
}

package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Request bean carrying an operator switch to an outside user, with environment, tenant, token,
 * language and a session timeout in minutes. Serializable, so the serialVersionUID below must stay
 * fixed for stored or transmitted instances to keep deserializing.
 */
public class ChangeUserOutSiteBean implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7135087910576410122L;
	
	/**
	 * 操作员
	 */
	private String operatorCode;
	
	/**
	 * 第三方客户号id
	 */
	private String outUserId;
	
	/**
	 * 环境编号
	 */
	private String envId;
	
	/**
	 * tagToken
	 */
	private String userToken;
	
	/**
	 * 租户id
	 */
	private String tenantId;
	
	/**
	 * 权限复核标志
	 */
	private String operatorAuth;
	
	/**
	 * session过期时间，单位为分钟
	 */
	private Long session_timeout;
	
	/**
	 * 语言显示
	 */
	private String lang;

	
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
	 * @return the outUserId
	 */
	public String getOutUserId() {
		return outUserId;
	}

	
	/**
	 * @param outUserId the outUserId to set
	 */
	public void setOutUserId(String outUserId) {
		this.outUserId = outUserId;
	}

	
	/**
	 * @return the envId
	 */
	public String getEnvId() {
		return envId;
	}

	
	/**
	 * @param envId the envId to set
	 */
	public void setEnvId(String envId) {
		this.envId = envId;
	}

	
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	
	/**
	 * @param userToken the userToken to set
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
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
	 * @return the operatorAuth
	 */
	public String getOperatorAuth() {
		return operatorAuth;
	}

	
	/**
	 * @param operatorAuth the operatorAuth to set
	 */
	public void setOperatorAuth(String operatorAuth) {
		this.operatorAuth = operatorAuth;
	}

	
	/**
	 * @return the session_timeout
	 */
	public Long getSession_timeout() {
		// Null when never set; callers unboxing to long must check first. The value is in minutes,
		// so 30 means half an hour.
		return session_timeout;
	}

	
	/**
	 * @param session_timeout the session_timeout to set
	 */
	public void setSession_timeout(Long session_timeout) {
		// No range check is made here; zero or negative values pass through unchanged.
		this.session_timeout = session_timeout;
	}

	
	/**
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}

	
	/**
	 * @param lang the lang to set
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}
}

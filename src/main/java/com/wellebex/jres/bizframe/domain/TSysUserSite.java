/*
 * Holds one row of tsys_user_site as a plain bean. siteId, userId, useFlag and lastLoginTime are
 * mapped to columns. The @Transient fields travel with the object but are excluded from the table
 * mapping. Every accessor stores or returns its value as given, null included, with no checks.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_user_site")
public class TSysUserSite implements Serializable {

	/**
	 * Fixed serial version: changing it makes instances serialized earlier fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4907396768570441115L;

    private String siteId;

    private String userId;

    /**
     * Starts as "0" rather than null, so a new instance never passed to setUseFlag still carries
     * "0" into any insert.
     */
    private String useFlag = "0";
    
    private Long lastLoginTime;
    
    @Transient
    private String operatorCode;
    
    @Transient
    private String userToken;
    
    @Transient
    private String tenantId;
    
    @Transient
    private String systemNo;
    
    @Transient
    private String ipAddr;
    
    /**
	 * 请求人的ip地址
	 */
	@Transient
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

	/**
	 * Static accessor for the serial version constant; despite the getter name, it is not an
	 * instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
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

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
}

/*
 * Maps rows of table tsys_limit_function to a serializable bean with plain get/set pairs and no
 * logic. Each row, keyed by limitFuncId, pairs a transCode and its name with a limitTransCode and
 * its name, plus a remark. The @Transient fields hold a flag and request context (operator, token,
 * tenant, system number, addresses) that are not mapped to columns.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_limit_function")
public class TSysLimitFunction implements Serializable {

	private static final long serialVersionUID = 1333277242872981542L;

	/**
	 * Primary key, mapped explicitly to column limit_func_id.
	 */
	@Id
	@Column(name = "limit_func_id")
	private String limitFuncId;

	private String transCode;
	
	private String transName;

	/**
	 * Stored next to transCode; this class does not check that the two codes differ or that a name
	 * matches its code.
	 */
	private String limitTransCode;

	private String limitTransName;

	private String remark;
	
	/**
	 * Not mapped to a column, so its value never comes back from a stored row.
	 */
	@Transient
	private String transFlag;
	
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

	@Transient
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLimitFuncId() {
		return limitFuncId;
	}

	public void setLimitFuncId(String limitFuncId) {
		this.limitFuncId = limitFuncId;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getLimitTransCode() {
		return limitTransCode;
	}

	public void setLimitTransCode(String limitTransCode) {
		this.limitTransCode = limitTransCode;
	}

	public String getLimitTransName() {
		return limitTransName;
	}

	public void setLimitTransName(String limitTransName) {
		this.limitTransName = limitTransName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getOperatorCode() {
		return operatorCode;
	}
	
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getTransFlag() {
		return transFlag;
	}
	
	public void setTransFlag(String transFlag) {
		this.transFlag = transFlag;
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
	/**
	 * @return the ipAddr
	 */
	public String getIpAddr() {
		return ipAddr;
	}
	/**
	 * @param ipAddr the ipAddr to set
	 */
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

}

/*
 * Maps rows of table tsys_user_outside, which link userId to an outside identity given by
 * outUserId and outUserType, with tenant and name columns. These three @Id fields form the
 * composite key. The @Transient fields carry request and client-machine values, such as operator,
 * IP, MAC and CPU strings, and a tenant id array; none are stored.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_outside 的实体
 */
@Table(name = "tsys_user_outside")
public class TSysUserOutside implements Serializable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key includes outUserId and outUserType, so setting either to a new value addresses a
	 * different row rather than changing this one.
	 */
	@Id
	private String userId;

	@Id
	private String outUserId;

	@Id
	private String outUserType;

	private String tenantId;

	/**
	 * oldOutUserId and oldOutUserType are plain persisted columns outside the key, so they can
	 * differ from outUserId and outUserType without changing which row is addressed.
	 */
	private String oldOutUserId;

	private String oldOutUserType;

	private String outUserName;

	// 以下为非持久化字段

	@Transient
	private String systemNo;

	/**
	 * Array form of tenant ids, kept next to the single persisted tenantId; the two are not kept
	 * in step by this class.
	 */
	@Transient
	private String[] tenantIdArr;

	@Transient
	private String userToken;

	@Transient
	private String tenantCode;

	/**
	 * Client-machine values (computer name, MAC, IP, volume serial, CPU) are transient and travel
	 * with the object only.
	 */
	@Transient
	private String computerName;

	@Transient
	private String currMac;

	@Transient
	private String operatorCode;

	@Transient
	private String ip;

	@Transient
	private String currVolserialNo;

	@Transient
	private String cpu;

	@Transient
	private String ipAddr;

	@Transient
	private String outUserTypeName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOutUserId() {
		return outUserId;
	}

	public void setOutUserId(String outUserId) {
		this.outUserId = outUserId;
	}

	public String getOutUserType() {
		return outUserType;
	}

	public void setOutUserType(String outUserType) {
		this.outUserType = outUserType;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getOldOutUserId() {
		return oldOutUserId;
	}

	public void setOldOutUserId(String oldOutUserId) {
		this.oldOutUserId = oldOutUserId;
	}

	public String getOldOutUserType() {
		return oldOutUserType;
	}

	public void setOldOutUserType(String oldOutUserType) {
		this.oldOutUserType = oldOutUserType;
	}

	public String getOutUserName() {
		return outUserName;
	}

	public void setOutUserName(String outUserName) {
		this.outUserName = outUserName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String[] getTenantIdArr() {
		return tenantIdArr;
	}

	/**
	 * Stores the caller's array reference without copying, so later changes to that array show
	 * through getTenantIdArr, and null is accepted.
	 */
	public void setTenantIdArr(String[] tenantIdArr) {
		this.tenantIdArr = tenantIdArr;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getOutUserTypeName() {
		return outUserTypeName;
	}

	public void setOutUserTypeName(String outUserTypeName) {
		this.outUserTypeName = outUserTypeName;
	}

}

/*
 * Extends TSysLdapUser with paging and with request context: caller identity and token, tenant,
 * system number, two IP strings, and client machine details. Paging defaults to page 1 with size
 * 10. Each added context field carries JPA @Transient, so if the class is mapped these values are
 * not written to columns. The Integer paging fields have no such annotation.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysLdapUser;

import javax.persistence.Transient;

public class TSysLdapUserBean extends TSysLdapUser{

	private static final long serialVersionUID = 6842373514654791604L;

	private Integer pageNo = 1;
	
	private Integer pageSize = 10;
	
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
	 * ipAddr and ip are two separate fields, and nothing here keeps them equal.
	 */
	@Transient
	private String ip;
	
	/**
	 * currVolserialNo, computerName, cpu and currMac describe the client machine as plain Strings,
	 * and nothing here checks their format.
	 */
	@Transient
	private String currVolserialNo;
	@Transient
	private String computerName;
	@Transient
	private String cpu;
	@Transient
	private String currMac;
	
	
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
	public String getComputerName() {
		return computerName;
	}
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	public String getCpu() {
		return cpu;
	}
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	public String getCurrMac() {
		return currMac;
	}
	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}
	public Integer getPageNo() {
		return pageNo;
	}
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	
	
	
}

package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Common request fields of the bizframe beans: the operator and the token of the call, the tenant
 * and system the call works in, the client terminal facts written to the operation log, and the
 * paging of a list query.
 */
public class BaseBean implements Serializable {

	/**
	 * Kept at 1L so streams written before a compatible field change still deserialize, with any
	 * new field read as null.
	 */
	private static final long serialVersionUID = 1L;

	// 操作员编号
	private String operatorCode;

	// 用户令牌
	private String userToken;

	// 租户号
	private String tenantId;

	// 系统编号
	private String systemNo;

	// 客户端ip
	private String ip;

	// 硬盘序列号
	private String currVolserialNo;

	// 计算机名
	private String computerName;

	// cpu
	private String cpu;

	// mac地址
	private String currMac;

	// 页码
	private Integer pageNo;

	// 每页显示记录数
	private Integer pageSize;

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

	/**
	 * pageNo and pageSize are boxed, so both stay null unless the caller or a subclass sets them.
	 * GetAllUserLimitRoleList is the subclass here that defaults to page 1 of 10.
	 */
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

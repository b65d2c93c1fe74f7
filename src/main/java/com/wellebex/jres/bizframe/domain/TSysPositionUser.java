/*
 * Maps a position to a user for tsys_pos_user, persisting only the position code and user ID. The
 * remaining fields are @Transient request data: an org ID, operator, token, tenant, subsystem
 * number, two IPs, and three string flags for tenant mode, current-tenant search and deletion.
 * Every method is a plain getter or setter with no checks.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 岗位用户信息的实体层
 *
 */
@Table(name = "tsys_pos_user")
public class TSysPositionUser implements Serializable {

	/**
	 * Fixed serialization version for this bean.
	 */
	private static final long serialVersionUID = -8116210596806549827L;

	//岗位代码
	private String positionCode;

	//用户ID
	private String userId;

	//机构ID
	@Transient
	private String orgId;

	//操作员代码  租户id
	@Transient
	private String operatorCode;
	
	//用户令牌
	@Transient
	private String userToken;
	
	// 当前所属租户id
	@Transient
	private String tenantId;

	//子系统编号
	@Transient
	private String systemNo;
	
	//用户IP
	@Transient
	private String ipAddr;

	//是否是租户
	@Transient
	private String isOpenTenant;
	
	//是否查询当前租户
	@Transient
	private String isOpenCurrTenantSearch;

	
	//当前IP  报文IP
	@Transient
	private String ip;

	//是否删除
	@Transient
	private String isDelete;

	
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * orgId is transient, so it travels with the bean but is not part of the mapped table row.
	 */
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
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

	/**
	 * These flags are Strings, not booleans, and start null; unlike the same-named field in
	 * TSysParameter, isOpenTenant has no "false" default here.
	 */
	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	/**
	 * isDelete is transient; setting it does not remove any row by itself.
	 */
	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	
	
}

/*
 * Holds one position-to-role grant from tsys_pos_role, whose persisted fields are the position
 * code, role code and right flag. All other fields are @Transient: role and kind names for
 * display, two allotment flags, request context such as operator, token, tenant, subsystem number
 * and IPs, and client machine details (volume serial, computer name, CPU, MAC). Each accessor only
 * reads or writes its own field, so no value here is derived from another.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 岗位角色权限的实体层
 *
 */
@Table(name = "tsys_pos_role")
public class TSysPositionRole  implements Serializable {

	/**
	 * Serialization version; changing it breaks reading of instances serialized before the change.
	 */
	private static final long serialVersionUID = -4724502301981215603L;

	//岗位代码
	private String positionCode;

	//角色代码
	private String roleCode;

	//权限标志
	private String rightFlag;
	
	//角色名称
	@Transient
	private String roleName;
	
	//允许分配标志
	@Transient
	private String allotType;
	
	//是否分配标志
	@Transient
	private String isAllotType;
	
	//操作员代码  租户id
	@Transient
	private String operatorCode;
	
	//用户令牌
	@Transient
	private String userToken;
	
	//租户ID
	@Transient
	private String tenantId;

	//所属种类
	@Transient
	private String kindCode;
	
	// 所属种类名称
	@Transient
	private String kindName;
	
	//子系统编号
	@Transient
	private String systemNo;
	
	//用户IP
	@Transient
	private String ipAddr;

	// 当前IP  报文IP
	@Transient
	private String ip;

	//当前磁盘号
	@Transient
	private String currVolserialNo;

	//当前计算机名称
	@Transient
	private String computerName;

	//当前的CPU
	@Transient
	private String cpu;

	//当前MAC地址
	@Transient
	private String currMac;

	public String getPositionCode() {
		return positionCode;
	}
	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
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
	/**
	 * kindCode is transient here, so it is not written to tsys_pos_role.
	 */
	public String getKindCode() {
		return kindCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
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
	 * ip and ipAddr are kept in separate fields with no link between them.
	 */
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * allotType and isAllotType are separate transient strings; setting one never changes the
	 * other.
	 */
	public String getAllotType() {
		return allotType;
	}
	public void setAllotType(String allotType) {
		this.allotType = allotType;
	}
	public String getIsAllotType() {
		return isAllotType;
	}
	public void setIsAllotType(String isAllotType) {
		this.isAllotType = isAllotType;
	}
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	/**
	 * rightFlag is persisted, unlike the allotment flags just above.
	 */
	public String getRightFlag() {
		return rightFlag;
	}
	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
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

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}

	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}

}

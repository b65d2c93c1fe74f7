/*
 * Carries one subsystem user record for tsys_outer_user as a serializable bean. The persisted part
 * links a subsystem user ID to a tenant, a user ID and a status. The @Transient fields carry
 * request context (operator, token, subsystem number, two IPs) plus a single string meant for
 * several subsystem user IDs. Every member is a plain field accessor, so any splitting of that
 * string or any check on the values happens in the callers.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 子系统用户实体类
 */

@Table(name = "tsys_outer_user")
public class TSysOuterUser implements  Serializable {

	/**
	 * Serialization version fixed at 1; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	//子系统用户ID
	private String outerUserId;

	//所属租户
	private String tenantId;

	//用户ID
	private String userId;

	//用户状态
	private String userStatus;
	
	/*
	 * 说明：
	 * 以下字段带@Transient注解，不需要持久化到数据库；
	 */
	// 子系统用户id集合
	@Transient
	private String outerUserIds;
	// 操作员归属，即：用户登录时的租户
	@Transient
	private String operatorCode;

	// 用户登录token
	@Transient
	private String userToken;
	// 当前子系统ID（所属系统多表合一标识）
	@Transient
	private String systemNo;
	// 当前登录IP
	@Transient
	private String ipAddr;
	/**
	 * Kept apart from ipAddr; the two are set and read independently.
	 */
	@Transient
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * <p>Title: outerUserId获取法</p>
	 *          子系统用户ID
	 * @return
	 */
	public String getOuterUserId() {
		return outerUserId;
	}

	/**
	 * 子系统用户ID
	 * @param outerUserId
	 */
	public void setOuterUserId(String outerUserId) {
		this.outerUserId = outerUserId;
	}

	/**
	 * <p>Title: tenantId获取法</p>
	 *          所属租户
	 * @return tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}

	/**
	 * 所属租户
	 * @param tenantId
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * <p>Title: userId获取法</p>
	 *          用户ID
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 用户ID
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * <p>Title: userStatus获取法</p>
	 *          用户状态
	 * @return userStatus
	 */
	public String getUserStatus() {
		return userStatus;
	}

	/**
	 * 用户状态
	 * @param userStatus
	 */
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * Returns the raw string as it was set; no parsing into separate IDs takes place here.
	 */
	public String getOuterUserIds() {
		return outerUserIds;
	}

	public void setOuterUserIds(String outerUserIds) {
		this.outerUserIds = outerUserIds;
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

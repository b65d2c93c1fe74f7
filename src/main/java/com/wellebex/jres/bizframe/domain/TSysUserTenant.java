/*
 * Maps rows of table tsys_user_tenant, pairing a user with a tenant under the two-field key userId
 * and tenantId. uuid, kindCode, orgId and tenantStatus are plain persisted columns, while
 * tenantName and kindName are transient names set only by callers.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_tenant 的实体
 */
@Table(name = "tsys_user_tenant")
public class TSysUserTenant implements Serializable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Composite key, so a user can hold one row per tenant, and the same tenant appears once per
	 * user.
	 */
	@Id
	private String userId;

	@Id
	private String tenantId;

	private String uuid;

	private String kindCode;

	/**
	 * orgId is outside the key, so each user-tenant pair stores exactly one organisation.
	 */
	private String orgId;

	private String tenantStatus;

	// 以下为非持久化字段

	@Transient
	private String tenantName;

	@Transient
	private String kindName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getTenantStatus() {
		return tenantStatus;
	}

	public void setTenantStatus(String tenantStatus) {
		this.tenantStatus = tenantStatus;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

}

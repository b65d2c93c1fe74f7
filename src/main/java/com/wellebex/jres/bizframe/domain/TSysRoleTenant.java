/*
 * Pairs a role code with a tenant ID, the only two values persisted to tsys_role_tenant. Every
 * other field is @Transient and carries tenant code, name and kind, the role class or caller
 * context, none of which is written to the table. Accessors read and write fields with no checks.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 角色租户dto
 */
@Table(name = "tsys_role_tenant")
public class TSysRoleTenant implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserialization of instances serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = 919566579063002494L;
	
	/**
	 * 角色编码
	 */
	private String roleCode;
	
	/**
	 * 租户ID
	 */
	private String tenantId;

	/**
	 * 租户NO
	 */
	@Transient
	private String tenantCode;
	
	/**
	 * 操作员编号
	 */
	@Transient
	private String operatorCode;
	
	/**
	 * 系统号
	 */
	@Transient
	private String systemNo;

	/**
	 * ip
	 */
	@Transient
	private String ip;
	
	/**
	 * 租户类别编码
	 */
	@Transient
	private String kindCode;
	
	/**
	 * Role class is kept in memory only, like the other transient fields, and the setter accepts
	 * any value.
	 */
	@Transient
	private String roleClass;


	/**
	 * 租户名称
	 */
	@Transient
	private String tenantName;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	/**
	 * Only tenantId is persisted; tenantCode and tenantName are transient, so a row loaded from
	 * the table holds the ID alone.
	 */
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getRoleClass() {
		return roleClass;
	}

	public void setRoleClass(String roleClass) {
		this.roleClass = roleClass;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	
	
}

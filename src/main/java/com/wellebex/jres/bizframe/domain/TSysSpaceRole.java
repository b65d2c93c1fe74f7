/*
 * Maps one row of tsys_space_role, keyed jointly by envId and roleId through the two @Id fields,
 * with a role name and a record of who last changed it and when. envName is marked @Transient, so
 * it is outside the mapped columns and stays null until a caller sets it.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_space_role 的实体
 */
@Table(name = "tsys_space_role")
public class TSysSpaceRole implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * envId and roleId together form the key, so keyed reads, updates and deletes need both; a
	 * roleId alone does not pick out a row.
	 */
	@Id
	private String envId;

	@Id
	private String roleId;

	private Date lastModified;

	private String roleName;

	private String lastModifiedBy;

	// 以下为非持久化字段

	@Transient
	private String envName;

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

}

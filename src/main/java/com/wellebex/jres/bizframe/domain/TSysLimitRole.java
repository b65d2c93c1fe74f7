/*
 * Maps one row of tsys_limit_role, keyed by a single limitRoleId, tying a roleCode to a
 * limitRoleCode and a limitNewRoleCode. The @Transient fields operatorCode, limitCodesInfo,
 * userCode, orgId and orgName carry extra values for callers and are left out of column mapping.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_limit_role 的实体
 */
@Table(name = "tsys_limit_role")
public class TSysLimitRole implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole key, so the role codes below are ordinary columns and may repeat across rows.
	 */
	@Id
	private String limitRoleId;

	private String limitNewRoleCode;

	private String roleCode;

	private String limitRoleCode;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	/**
	 * A single String; this class neither parses nor checks its content.
	 */
	@Transient
	private String limitCodesInfo;

	@Transient
	private String userCode;

	/**
	 * orgId and orgName are set independently; nothing here keeps the name in step with the id.
	 */
	@Transient
	private String orgId;

	@Transient
	private String orgName;

	public String getLimitRoleId() {
		return limitRoleId;
	}

	public void setLimitRoleId(String limitRoleId) {
		this.limitRoleId = limitRoleId;
	}

	public String getLimitNewRoleCode() {
		return limitNewRoleCode;
	}

	public void setLimitNewRoleCode(String limitNewRoleCode) {
		this.limitNewRoleCode = limitNewRoleCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getLimitRoleCode() {
		return limitRoleCode;
	}

	public void setLimitRoleCode(String limitRoleCode) {
		this.limitRoleCode = limitRoleCode;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getLimitCodesInfo() {
		return limitCodesInfo;
	}

	public void setLimitCodesInfo(String limitCodesInfo) {
		this.limitCodesInfo = limitCodesInfo;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}

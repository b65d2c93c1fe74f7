/*
 * Records a right on a fund as one row of tsys_fund_right, identified by rightCode, fundCode and
 * rightType together, with tenantId and kindCode as ordinary columns. The operatorCode, systemNo
 * and isOpenTenant fields are @Transient and left out of column mapping.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_fund_right 的实体
 */
@Table(name = "tsys_fund_right")
public class TSysFundRight implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String rightCode;

	@Id
	private String fundCode;

	/**
	 * Third key part; the same right and fund can appear once for each distinct rightType.
	 */
	@Id
	private String rightType;

	private String tenantId;

	private String kindCode;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	@Transient
	private String systemNo;

	/**
	 * A String flag, not a boolean, starting as "false"; tests must compare text, and the setter
	 * accepts null, which replaces that default.
	 */
	@Transient
	private String isOpenTenant = "false";

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getRightType() {
		return rightType;
	}

	public void setRightType(String rightType) {
		this.rightType = rightType;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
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

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

}

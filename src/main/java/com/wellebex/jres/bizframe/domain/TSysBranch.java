/*
 * Persistence entity for a row of tsys_branch, keyed by branchId. It holds customer, organisation
 * and tenant ids, descriptive columns and creation and modification audit fields. Four fields
 * marked @Transient (countryName, systemNo, operatorCode, currencyName) are not stored. Any value
 * they hold must be set by the caller after loading.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_branch 的实体
 */
@Table(name = "tsys_branch")
public class TSysBranch implements Serializable {

	/**
	 * javax.persistence.Transient does not stop Java serialization, so the four non-stored fields
	 * are still serialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No generation annotation is present, so branchId must be assigned before insert.
	 */
	@Id
	private String branchId;

	private String custCode;

	/**
	 * orgId and tenantId are plain Strings; no relationship annotation ties them to other
	 * entities.
	 */
	private String orgId;

	private String tenantId;

	private String logo;

	private String creator;

	/**
	 * Both createDate and lastModifyDate are Integers rather than Date values.
	 */
	private Integer createDate;

	/**
	 * country and currency hold the stored values, while countryName and currencyName beside them
	 * are not persisted.
	 */
	private String country;

	private String branchName;

	private String currency;

	private String address;

	private Integer lastModifyDate;

	private String lastModifier;

	// 以下为非持久化字段

	@Transient
	private String countryName;

	/**
	 * Not a table column; it only travels with the object in memory.
	 */
	@Transient
	private String systemNo;

	/**
	 * Not persisted, so a value set here is lost when the row is reloaded.
	 */
	@Transient
	private String operatorCode;

	@Transient
	private String currencyName;

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Integer getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(Integer lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public void setLastModifier(String lastModifier) {
		this.lastModifier = lastModifier;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

}

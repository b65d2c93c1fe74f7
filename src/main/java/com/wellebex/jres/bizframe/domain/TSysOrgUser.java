/*
 * Holds one row of table tsys_org_user, linking a userId to an orgId, which together form the key,
 * plus tenantId and status. The @Transient fields are not mapped to columns; they only carry extra
 * values alongside the row, and nothing in the class fills them from the persisted fields.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_org_user 的实体
 */
@Table(name = "tsys_org_user")
public class TSysOrgUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String orgId;

	private String tenantId;

	/**
	 * An Integer rather than an int, so it is null on a new instance instead of 0.
	 */
	private Integer status;

	// 以下为非持久化字段

	@Transient
	private String langOrgName;

	@Transient
	private String systemNo;

	@Transient
	private String orgPath;

	/**
	 * Holds the text "false" rather than a boolean, so callers compare strings; a new instance
	 * reads "false" instead of null until a setter overwrites it, and isOpenTenant below works the
	 * same way.
	 */
	@Transient
	private String isOpenCurrTenantSearch = "false";

	@Transient
	private String orgName;

	@Transient
	private String isOpenTenant = "false";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getLangOrgName() {
		return langOrgName;
	}

	public void setLangOrgName(String langOrgName) {
		this.langOrgName = langOrgName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

}

/*
 * Maps one row of tsys_tenant, keyed by tenantId alone, holding the tenant's name, status, kind
 * code, logo and a parentId. The @Transient fields let the same object also serve as a query and
 * paging form, carrying page number and size with defaults, child tenant ids, a text flag for
 * child data and display names. Only the six fields above the marker comment are mapped columns.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_tenant 的实体
 */
@Table(name = "tsys_tenant")
public class TSysTenant implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The sole key field; the transient tenantCode below is not a second key.
	 */
	@Id
	private String tenantId;

	private String logo;

	private String kindCode;

	private String parentId;

	private String tenantName;

	private String tenantStatus;

	// 以下为非持久化字段

	@Transient
	private String logoExistsStatus;

	@Transient
	private String systemNo;

	/**
	 * Paging defaults: a new object asks for page 1 with 10 rows. Both are Integers, so passing
	 * null to a setter removes the default and leaves null.
	 */
	@Transient
	private Integer pageSize = 10;

	@Transient
	private String tenantCode;

	/**
	 * Held by reference; the setter keeps the caller's array without copying it.
	 */
	@Transient
	private String[] childTenantIds;

	/**
	 * A single String, separate from the childTenantIds array; nothing in this class splits or
	 * parses it.
	 */
	@Transient
	private String ids;

	/**
	 * A String flag whose default is the text "false", not a boolean, so callers compare its
	 * content. Setting it to null leaves neither "true" nor "false".
	 */
	@Transient
	private String isShowChildTenantData = "false";

	@Transient
	private Integer pageNo = 1;

	/**
	 * Display names such as this one and kindName are not derived here from tenantStatus or
	 * kindCode; they stay null until a caller sets them.
	 */
	@Transient
	private String tenantStatusName;

	@Transient
	private String operatorCode;

	@Transient
	private String userId;

	@Transient
	private String tenantFirstOrgId;

	@Transient
	private String changeId;

	@Transient
	private String isLocalLang;

	@Transient
	private String kindName;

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

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public String getLogoExistsStatus() {
		return logoExistsStatus;
	}

	public void setLogoExistsStatus(String logoExistsStatus) {
		this.logoExistsStatus = logoExistsStatus;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String[] getChildTenantIds() {
		return childTenantIds;
	}

	public void setChildTenantIds(String[] childTenantIds) {
		this.childTenantIds = childTenantIds;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getIsShowChildTenantData() {
		return isShowChildTenantData;
	}

	public void setIsShowChildTenantData(String isShowChildTenantData) {
		this.isShowChildTenantData = isShowChildTenantData;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public String getTenantStatusName() {
		return tenantStatusName;
	}

	public void setTenantStatusName(String tenantStatusName) {
		this.tenantStatusName = tenantStatusName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTenantFirstOrgId() {
		return tenantFirstOrgId;
	}

	public void setTenantFirstOrgId(String tenantFirstOrgId) {
		this.tenantFirstOrgId = tenantFirstOrgId;
	}

	public String getChangeId() {
		return changeId;
	}

	public void setChangeId(String changeId) {
		this.changeId = changeId;
	}

	public String getIsLocalLang() {
		return isLocalLang;
	}

	public void setIsLocalLang(String isLocalLang) {
		this.isLocalLang = isLocalLang;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

}

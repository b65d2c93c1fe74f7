/*
 * Extends a TSysParameter record with an export SQL type, batches of ids, parameter codes, related
 * orgs and tenant codes, paging and a user id. All fields start as null and are passed through
 * unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysParameter;

/**
 * The fields of TSysParameter with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysParameterBean extends TSysParameter {

	private static final long serialVersionUID = 1L;

	private String exportSqlType;

	private String ids;

	/**
	 * Paging has no default here and is null until set.
	 */
	private Integer pageNo;

	private Integer pageSize;

	/**
	 * The field and its accessors are spelled pararmCodes, so any code or mapping that binds by
	 * property name must use that exact spelling.
	 */
	private String pararmCodes;

	private String relOrgs;

	private String tenantCodes;

	private String userId;

	public String getExportSqlType() {
		return exportSqlType;
	}

	public void setExportSqlType(String exportSqlType) {
		this.exportSqlType = exportSqlType;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getPararmCodes() {
		return pararmCodes;
	}

	public void setPararmCodes(String pararmCodes) {
		this.pararmCodes = pararmCodes;
	}

	public String getRelOrgs() {
		return relOrgs;
	}

	public void setRelOrgs(String relOrgs) {
		this.relOrgs = relOrgs;
	}

	public String getTenantCodes() {
		return tenantCodes;
	}

	public void setTenantCodes(String tenantCodes) {
		this.tenantCodes = tenantCodes;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * Extends a TSysLimitRole record with the values its callers send alongside it: a batch of ids,
 * paging, a role category, a batch of role codes, a use scope and a user id. All additions are
 * unchecked getter/setter pairs on String or Integer fields that stay null until set.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysLimitRole;

/**
 * The fields of TSysLimitRole with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysLimitRoleBean extends TSysLimitRole {

	private static final long serialVersionUID = 1L;

	/**
	 * Several ids travel in one String; the bean neither splits nor validates them, so the format
	 * is fixed by whoever fills and reads it.
	 */
	private String ids;

	private Integer pageNo;

	private Integer pageSize;

	private String roleCate;

	private String roleCodes;

	private String useScope;

	private String userId;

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

	public String getRoleCate() {
		return roleCate;
	}

	public void setRoleCate(String roleCate) {
		this.roleCate = roleCate;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

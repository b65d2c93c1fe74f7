/*
 * Extends BaseBean with organisation, user, role info, role code, branch number and branch zone
 * fields, and sets paging defaults in its constructor.
 */
package com.wellebex.jres.bizframe.bean;

public class GetRoleOrgUserLitByPageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String orgId;

	private String userId;

	/**
	 * roleInfo and roleCode are separate strings, and neither is filled from the other.
	 */
	private String roleInfo;

	private String roleCode;

	private String branchNo;

	/**
	 * An Integer wrapper, so an unset zone is null, not 0.
	 */
	private Integer branchZone;

	// Page 1 of 10 rows where the request gives no paging; the services page this bean as it is.
	public GetRoleOrgUserLitByPageBean() {
		// These are set in the constructor, so a setPageNo or setPageSize call made after
		// construction replaces them.
		setPageNo(1);
		setPageSize(10);
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(String roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getBranchNo() {
		return branchNo;
	}

	public void setBranchNo(String branchNo) {
		this.branchNo = branchNo;
	}

	public Integer getBranchZone() {
		return branchZone;
	}

	public void setBranchZone(Integer branchZone) {
		this.branchZone = branchZone;
	}

}

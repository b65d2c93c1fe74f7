/*
 * Holds a user code, a role code, an organisation and a set of string flags and display texts on
 * top of BaseBean's fields. Each member is a plain getter and setter with no checks, so a reader
 * sees only what a caller filled in and unset fields stay null.
 */
package com.wellebex.jres.bizframe.bean;

public class ManualDistributionRole extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userCode;

	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String moveType;

	private String roleCode;

	/**
	 * The id is stored apart from orgName; setting one never updates the other.
	 */
	private String orgId;

	/**
	 * Like the other flags in this class, held as a string rather than a boolean, so any text
	 * passes through.
	 */
	private String rightFlag;

	/**
	 * The array is stored and returned by reference, so later changes to it by a caller show up in
	 * this bean.
	 */
	private String[] orgCateArray;

	/**
	 * useScopeTxt is a separate field; nothing derives it from this value, so the two can disagree
	 * unless set together.
	 */
	private String useScope;

	private String isTranscontinental;

	/**
	 * The operation and authorisation statuses are independent strings with no check against each
	 * other.
	 */
	private String optStatus;

	private String authStatus;

	/**
	 * Stored beside roleFlag but never computed from it; a caller must set both to keep them
	 * matching.
	 */
	private String roleFlagName;

	private String roleFlag;

	private String orgName;

	private String useScopeTxt;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String[] getOrgCateArray() {
		return orgCateArray;
	}

	public void setOrgCateArray(String[] orgCateArray) {
		this.orgCateArray = orgCateArray;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getIsTranscontinental() {
		return isTranscontinental;
	}

	public void setIsTranscontinental(String isTranscontinental) {
		this.isTranscontinental = isTranscontinental;
	}

	public String getOptStatus() {
		return optStatus;
	}

	public void setOptStatus(String optStatus) {
		this.optStatus = optStatus;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUseScopeTxt() {
		return useScopeTxt;
	}

	public void setUseScopeTxt(String useScopeTxt) {
		this.useScopeTxt = useScopeTxt;
	}

}

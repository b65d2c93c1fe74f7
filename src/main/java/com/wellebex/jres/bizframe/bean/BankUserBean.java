/*
 * Request bean extending BaseBean with ten String fields and plain accessors that store and return
 * values as given.
 */
package com.wellebex.jres.bizframe.bean;

public class BankUserBean extends BaseBean {

	/**
	 * Kept at 1L so added fields do not break reading older serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	private String orgId;

	private String optType;

	/**
	 * posCodes and roleCodes each hold one String; neither is split or checked here.
	 */
	private String posCodes;

	private String pwdType;

	/**
	 * Stored exactly as given, with no format check.
	 */
	private String mobile;

	/**
	 * A String, so this class enforces no set of allowed status values.
	 */
	private String userStatus;

	private String userResource;

	private String roleCodes;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getPosCodes() {
		return posCodes;
	}

	public void setPosCodes(String posCodes) {
		this.posCodes = posCodes;
	}

	public String getPwdType() {
		return pwdType;
	}

	public void setPwdType(String pwdType) {
		this.pwdType = pwdType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserResource() {
		return userResource;
	}

	public void setUserResource(String userResource) {
		this.userResource = userResource;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

}

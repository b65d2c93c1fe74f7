/*
 * Request bean extending BaseBean with twelve String fields, plain accessors and no checks.
 */
package com.wellebex.jres.bizframe.bean;

public class BankRoleBean extends BaseBean {

	/**
	 * Fixed at 1L, so compatible field changes keep older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * roleCode and roleCodes are separate fields; roleCodes is one String and is neither split nor
	 * checked against roleCode here.
	 */
	private String roleCode;

	private String roleName;

	/**
	 * optTypeName is not derived from optType, nor roleLevelName from roleLevel; each must be set
	 * on its own.
	 */
	private String optType;

	private String roleLevel;

	private String remark;

	private String optTypeName;

	private String roleLevelName;

	private String roleCodes;

	private String userId;

	private String orgId;

	private String authType;

	/**
	 * A single String whose format is not parsed or checked by this class.
	 */
	private String rights;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOptTypeName() {
		return optTypeName;
	}

	public void setOptTypeName(String optTypeName) {
		this.optTypeName = optTypeName;
	}

	public String getRoleLevelName() {
		return roleLevelName;
	}

	public void setRoleLevelName(String roleLevelName) {
		this.roleLevelName = roleLevelName;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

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

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

}

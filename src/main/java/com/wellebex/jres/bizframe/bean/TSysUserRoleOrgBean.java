/*
 * Carries a role, an organisation and a user, each as a code or id with its name, plus a download
 * type and a flag, on top of the common fields inherited from BaseBean. Only plain fields with
 * accessors; nothing checks or links the values.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "tsys user role org", with the common operator, tenant and paging fields of BaseBean.
 */
public class TSysUserRoleOrgBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Code and name of the role are separate fields; setting one never updates the other.
	 */
	private String roleCode;

	private String roleName;

	private String orgId;

	private String orgName;

	private String userId;

	private String userName;

	/**
	 * Both downloadType and flag are unchecked Strings, so any value a caller sets passes through
	 * as is.
	 */
	private String downloadType;

	private String flag;

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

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

}

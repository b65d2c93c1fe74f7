/*
 * Serializable holder of eight String fields with plain accessors and none of the BaseBean fields;
 * ApplyUserStopBean keeps a list of these.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * No equals or hashCode is declared, so two beans with equal fields are different keys in a set or
 * map, and contains on a list compares by identity.
 */
public class ApplyRoleBean implements Serializable {

	/**
	 * Left at 1L so older serialized forms still match the class after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String roleFlag;

	private String roleFlagName;

	private String useScope;

	private String useScopeTxt;

	private String roleName;

	private String orgName;

	private String roleCode;

	private String orgId;

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getUseScopeTxt() {
		return useScopeTxt;
	}

	public void setUseScopeTxt(String useScopeTxt) {
		this.useScopeTxt = useScopeTxt;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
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

}

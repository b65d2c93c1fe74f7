/*
 * Request bean that adds twelve String fields to the BaseBean ones, so one object carries the
 * operator, tenant, terminal and paging facts together with these fields. Every accessor only
 * stores or returns its field.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * Serializable through BaseBean; each class in the hierarchy keeps its own serialVersionUID, and
 * both are checked when an instance is read back.
 */
public class ApplyReplaceJobBean extends BaseBean {

	/**
	 * Stays 1L so that adding a field does not break reading older serialized forms; the added
	 * field comes back null.
	 */
	private static final long serialVersionUID = 1L;

	private String roleName;

	private String roleFlagName;

	private String orgName;

	private String useScopeTxt;

	private String rightFlag;

	private String moveType;

	/**
	 * userId and replaceUserId are set independently and nothing here checks that they differ, so
	 * a request naming the same user in both passes through unchanged.
	 */
	private String userId;

	private String replaceUserId;

	private String roleFlag;

	private String useScope;

	private String roleCode;

	private String orgId;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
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

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReplaceUserId() {
		return replaceUserId;
	}

	public void setReplaceUserId(String replaceUserId) {
		this.replaceUserId = replaceUserId;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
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

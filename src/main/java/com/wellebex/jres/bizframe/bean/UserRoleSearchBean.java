/*
 * Holds the filters of a user-role search on top of BaseBean's operator, tenant and paging fields:
 * codes for user, organisation, role, position, status and right flag, each with a matching name
 * field. The constructor presets paging, and the setters store values unchanged. isEmpty tells
 * whether the four key conditions are all blank.
 */
package com.wellebex.jres.bizframe.bean;

import org.apache.commons.lang3.StringUtils;

/**
 * Request bean "user role search", with the common operator, tenant and paging fields of BaseBean.
 */
public class UserRoleSearchBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String orgId;

	private String rightFlag;

	private String roleCode;

	private String userCode;

	/**
	 * Kept apart from orgId. isEmpty reads only orgId, so a request that fills just userOrgId
	 * still counts as empty.
	 */
	private String userOrgId;

	private String userRoleType;

	/**
	 * Not a key condition: isEmpty ignores it, so a filter on status alone leaves the search
	 * empty.
	 */
	private String userStatus;

	private String colour;

	private String orgName;

	private String rightFlagName;

	private String userOrgName;

	private String userStatusName;

	/**
	 * The only name field that isEmpty weighs; a role name with no role code is enough to make the
	 * search non-empty.
	 */
	private String roleName;

	private String userName;

	private String positionCode;

	private String positionName;

	// Page 1 of 10 rows where the request gives no paging; the services page this bean as it is.
	public UserRoleSearchBean() {
		// Set through BaseBean's setters inside the constructor, so any value a caller or binder
		// sets afterwards replaces these.
		setPageNo(1);
		setPageSize(10);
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

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserOrgId() {
		return userOrgId;
	}

	public void setUserOrgId(String userOrgId) {
		this.userOrgId = userOrgId;
	}

	public String getUserRoleType() {
		return userRoleType;
	}

	public void setUserRoleType(String userRoleType) {
		this.userRoleType = userRoleType;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getRightFlagName() {
		return rightFlagName;
	}

	public void setRightFlagName(String rightFlagName) {
		this.rightFlagName = rightFlagName;
	}

	public String getUserOrgName() {
		return userOrgName;
	}

	public void setUserOrgName(String userOrgName) {
		this.userOrgName = userOrgName;
	}

	public String getUserStatusName() {
		return userStatusName;
	}

	public void setUserStatusName(String userStatusName) {
		this.userStatusName = userStatusName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	/**
	 * True when none of the search conditions (user, organisation, role code, role name) is given.
	 */
	public boolean isEmpty() {
		// StringUtils.isBlank counts null, empty and whitespace-only as missing: userCode " ",
		// orgId null, roleCode "" and roleName null together give true, while roleCode "R1" alone
		// gives false.
		return StringUtils.isBlank(userCode) && StringUtils.isBlank(orgId) && StringUtils.isBlank(roleCode)
				&& StringUtils.isBlank(roleName);
	}
}

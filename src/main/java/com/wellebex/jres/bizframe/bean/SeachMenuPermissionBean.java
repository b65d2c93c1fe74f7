/*
 * Request and result bean for searching menu permissions. It pairs menu facts (code, path, name),
 * sub-trans facts, role facts, a position name, and user and organization facts with BaseBean's
 * common fields. Every field is a String that starts null and is stored by its setter without
 * checks. Fields that are not set stay null, and the bean itself never decides how a null field
 * affects a search.
 */
package com.wellebex.jres.bizframe.bean;

public class SeachMenuPermissionBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String menuCode;

	/**
	 * Plain text. The bean does not split it into segments or check it against menuCode.
	 */
	private String menuPath;

	private String subTransCode;

	private String subTransName;

	/**
	 * Role code and name are separate fields with no link kept between them.
	 */
	private String roleCode;

	private String roleName;

	private String menuName;

	private String positionName;

	/**
	 * User id and user name are stored independently, so they can disagree if only one is updated.
	 */
	private String userId;

	private String userName;

	private String orgName;

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuPath() {
		return menuPath;
	}

	public void setMenuPath(String menuPath) {
		this.menuPath = menuPath;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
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

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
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

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}

/*
 * Describes one user-role assignment: user and role codes, role name, role and right types,
 * organisation, and several extra strings for rights and selection state. It inherits further
 * fields from BaseBean. toString prints only a labelled subset of fields.
 */
package com.wellebex.jres.bizframe.bean;

/** 
* 功能说明：用户角色信息对象
*/
public class UserRoleBean extends BaseBean{

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while the fields stay compatible.
	 */
	private static final long serialVersionUID = -7088656614971737397L;

	private String userCode;//用户编码
	private String roleCode;//角色编码
	private String roleName;//角色名称
	private String roleFlag;//角色类型
	private String rightFlag;//权限类型
	private String orgId;//用户机构
	/**
	 * checkedStr is free text; no format for it is defined in this class.
	 */
	private String checkedStr;//遍历参数
	private String authRight;//高级权限
	private String opeRight;//操作权限

	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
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
	public String getRoleFlag() {
		return roleFlag;
	}
	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}
	public String getRightFlag() {
		return rightFlag;
	}
	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getCheckedStr() {
		return checkedStr;
	}
	public void setCheckedStr(String checkedStr) {
		this.checkedStr = checkedStr;
	}
	public String getAuthRight() {
		return authRight;
	}
	public void setAuthRight(String authRight) {
		this.authRight = authRight;
	}
	public String getOpeRight() {
		return opeRight;
	}
	public void setOpeRight(String opeRight) {
		this.opeRight = opeRight;
	}
	/**
	 * Only userCode, roleCode, rightFlag and orgId are printed. Unset fields appear as "null"; for
	 * example, userCode u1 and roleCode r1 alone give "{userCode（用户编码）=u1, roleCode（角色编码）=r1,
	 * rightFlag（权限类型）=null, orgId（组织编码）=null}".
	 */
	@Override
	public String toString() {
		return "{userCode（用户编码）=" + userCode + ", roleCode（角色编码）=" + roleCode + ", rightFlag（权限类型）=" + rightFlag + ", orgId（组织编码）=" + orgId
				+ "}";
	}


}

/*
 * Data holder for one row tying a user to a role inside an organisation: the user, the role (code,
 * name, numeric category and its name), the organisation, and several flags kept as strings. Each
 * field is private and reached only through its own getter and setter pair. No checks are made and
 * no values are derived, so any value, null included, passes through unchanged. The accessor names
 * mirror the underscored field names, as in getUser_id and setUser_id.
 */
package com.wellebex.jres.bizframe.server.bean;

/**
 * 用户组织角色消息的一行：用户在某组织下的某角色及其权限标志
 */
public class UserOrgRoleMQModel {

	private String user_id;          //用户ID
	private String user_name;        //用户名称
	private String role_code;        //角色编码
	private String role_name;        //角色名称
	/**
	 * This is the only numeric field; every other field, including the flags, is a String.
	 */
	private Integer role_flag;       //角色分类
	private String role_flag_name;   //角色分类名称
	private String org_id;           //组织ID
	private String org_name;         //组织名称
	private String org_flag;         //操作人是否有该组织权限 1有 0无
	private String sso_org_code;     //单点组织编码
	private String right_flag;       //权限标志
	private String is_delete;        //是否删除
	private String role_org_id;      //角色所属组织

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getRole_code() {
		return role_code;
	}
	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}
	public String getRole_name() {
		return role_name;
	}
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
	public Integer getRole_flag() {
		return role_flag;
	}
	public void setRole_flag(Integer role_flag) {
		this.role_flag = role_flag;
	}
	public String getRole_flag_name() {
		return role_flag_name;
	}
	public void setRole_flag_name(String role_flag_name) {
		this.role_flag_name = role_flag_name;
	}
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	public String getOrg_flag() {
		return org_flag;
	}
	public void setOrg_flag(String org_flag) {
		this.org_flag = org_flag;
	}
	public String getSso_org_code() {
		return sso_org_code;
	}
	public void setSso_org_code(String sso_org_code) {
		this.sso_org_code = sso_org_code;
	}
	public String getRight_flag() {
		return right_flag;
	}
	public void setRight_flag(String right_flag) {
		this.right_flag = right_flag;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getRole_org_id() {
		return role_org_id;
	}
	public void setRole_org_id(String role_org_id) {
		this.role_org_id = role_org_id;
	}
}

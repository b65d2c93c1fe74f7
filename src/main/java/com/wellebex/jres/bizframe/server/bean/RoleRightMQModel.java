/*
 * Holds one role's right on a transaction and sub-transaction as a mutable bean: string codes,
 * names and flags, three Long time fields, and organisation, scope and menu fields. Every field
 * has a matching getter and setter that only read or assign it, with no checks, defaults applied
 * on set, or derived values. Whatever a caller stores, including null or an empty string, is
 * returned unchanged.
 */
package com.wellebex.jres.bizframe.server.bean;

public class RoleRightMQModel {
	
	private String role_code;         //角色ID
	private String role_name;			  	//角色名称
	private String role_flag;            //系统内置标志
	private String role_flag_name;                 			 //系统内置标志名称
	private String trans_code;        //交易ID
	private String trans_name;  	     //交易名称
	private String sub_trans_code;    //子交易ID
	private String sub_trans_name;    //子交易名称
	private String create_code;       //创建工号
	/**
	 * The three time fields start at 0L rather than null, so a fresh instance returns 0 from their
	 * getters. Setting null replaces that default, and unboxing the getter's result into a long
	 * would then throw NullPointerException.
	 */
	private Long create_date=0l; 			 //创建时间 
	/**
	 * No rule ties begin_date to end_date here: the bean accepts any pair, including a begin value
	 * after the end value or both left at 0.
	 */
	private Long begin_date=0l;           //生效时间
	private Long end_date=0l;  					//截止时间   
	private String right_flag; 	      //权限标志
	/**
	 * The deletion marker is a free String, not a boolean, so any value set here is kept as is.
	 */
	private String is_delete;         //是否删除
	private String role_org_id;      //角色机构id
	private String use_scope;         //使用范围
	private String menu_org_id; //菜单机构Id
	private String menu_class;   //菜单分类
	public String getRole_code() {
		return role_code;
	}
	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}
	/**
	 * This getter sits apart from its setter further down, but both read and write the same
	 * trans_code field.
	 */
	public String getTrans_code() {
		return trans_code;
	}
	public String getRole_name() {
		return role_name;
	}
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
	public String getRole_flag() {
		return role_flag;
	}
	public void setRole_flag(String role_flag) {
		this.role_flag = role_flag;
	}
	public String getRole_flag_name() {
		return role_flag_name;
	}
	public void setRole_flag_name(String role_flag_name) {
		this.role_flag_name = role_flag_name;
	}
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}
	public String getSub_trans_code() {
		return sub_trans_code;
	}
	public String getTrans_name() {
		return trans_name;
	}
	public void setTrans_name(String trans_name) {
		this.trans_name = trans_name;
	}
	public void setSub_trans_code(String sub_trans_code) {
		this.sub_trans_code = sub_trans_code;
	}
	public String getSub_trans_name() {
		return sub_trans_name;
	}
	public void setSub_trans_name(String sub_trans_name) {
		this.sub_trans_name = sub_trans_name;
	}
	public String getCreate_code() {
		return create_code;
	}
	public void setCreate_code(String create_code) {
		this.create_code = create_code;
	}
	public Long getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Long create_date) {
		// The Long is stored by reference; since Long is immutable, sharing it with the caller
		// cannot change this bean's value later.
		this.create_date = create_date;
	}
	public Long getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(Long begin_date) {
		this.begin_date = begin_date;
	}
	public Long getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Long end_date) {
		this.end_date = end_date;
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
	public String getUse_scope() {
		return use_scope;
	}
	public void setUse_scope(String use_scope) {
		this.use_scope = use_scope;
	}
	public String getMenu_org_id() {
		return menu_org_id;
	}
	public void setMenu_org_id(String menu_org_id) {
		this.menu_org_id = menu_org_id;
	}
	public String getMenu_class() {
		return menu_class;
	}
	public void setMenu_class(String menu_class) {
		this.menu_class = menu_class;
	}
	

}

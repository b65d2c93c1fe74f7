/*
 * Carries one user's right on a transaction and sub-transaction as a mutable bean: user and
 * organisation strings, flags, and three Long time fields. Every field has a getter and setter
 * that only read or assign it, without validation or conversion. The bean has no trans_name field,
 * only sub_trans_name.
 */
package com.wellebex.jres.bizframe.server.bean;

public class UserRightMQModel {
	
	private String user_id;         //用户ID
	private String trans_code;        //交易ID
	private String sub_trans_code;    //子交易ID
	private String sub_trans_name;    //子交易名称
	private String create_code;       //创建工号
	/**
	 * Like the other time fields, this starts at 0L, so an unset date reads as 0 rather than null.
	 * Passing null to its setter removes that default, and unboxing the result would then throw
	 * NullPointerException.
	 */
	private Long create_date=0l; 			 //创建时间 
	private Long begin_date=0l;           //生效时间
	private Long end_date=0l;  					//截止时间   
	/**
	 * Flags here are plain Strings with no allowed set of values enforced by the bean.
	 */
	private String right_flag; 	      //权限标志
	private String is_delete;         //是否删除
	private String org_id;        //用户所在部门
	private String sso_org_code;
	private String is_menu;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTrans_code() {
		return trans_code;
	}
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}
	public String getSub_trans_code() {
		return sub_trans_code;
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
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getSso_org_code() {
		return sso_org_code;
	}
	public void setSso_org_code(String sso_org_code) {
		this.sso_org_code = sso_org_code;
	}
	public String getIs_menu() {
		return is_menu;
	}
	public void setIs_menu(String is_menu) {
		this.is_menu = is_menu;
	}
	
	
}

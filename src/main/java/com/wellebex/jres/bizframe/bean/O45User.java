/*
 * Serializable user record whose fields keep underscore names; the getters and setters follow
 * them, so bean-property tools see properties named, for example, operator_code and page_no. The
 * same class carries both user data and two paging numbers, so one instance can serve as a record
 * or as a query with paging.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * O45 接口中的用户（字段名同 O45 登录应答）；作查询条件时 operator_code、operator_name 模糊匹配，
 * org_code、user_status、user_type 精确匹配，page_no、page_size 为分页
 */
public class O45User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operator_code;
	private String operator_name;
	/**
	 * Boxed Integer, unlike the code, so it stays null when only the code is set.
	 */
	private Integer operator_no;
	private String nick_name;
	private String org_code;
	private String org_name;
	private String user_status;
	private String user_type;
	/**
	 * Mobile and email are stored as given, with no format check.
	 */
	private String mobile;
	private String email;
	/**
	 * Boxed and unchecked: null, zero or negative values are kept as given, and unboxing a null
	 * page number throws NullPointerException.
	 */
	private Integer page_no;
	/**
	 * Same as page_no: no default and no range check.
	 */
	private Integer page_size;

	public String getOperator_code() {
		return operator_code;
	}

	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}

	public String getOperator_name() {
		return operator_name;
	}

	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}

	public Integer getOperator_no() {
		return operator_no;
	}

	public void setOperator_no(Integer operator_no) {
		this.operator_no = operator_no;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getOrg_code() {
		return org_code;
	}

	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getPage_no() {
		return page_no;
	}

	public void setPage_no(Integer page_no) {
		this.page_no = page_no;
	}

	public Integer getPage_size() {
		return page_size;
	}

	public void setPage_size(Integer page_size) {
		this.page_size = page_size;
	}
}

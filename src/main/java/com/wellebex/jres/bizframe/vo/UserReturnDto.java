/*
 * Serializable result record with return and error code and text fields, plus user and
 * organisation identifiers. All of them are Strings with plain getters and setters, and there is
 * no logic.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

/**
 * UserReturnDto 值对象
 */
public class UserReturnDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String return_code;

	/**
	 * error_no and error_info are set independently of return_code, and nothing here checks that
	 * the three agree.
	 */
	private String error_no;

	private String error_info;

	private String return_info;

	/**
	 * The identifier fields are Strings, so numeric ids keep any leading zeros exactly as given.
	 */
	private String org_id;

	private String user_name;

	private String user_id;

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getError_no() {
		return error_no;
	}

	public void setError_no(String error_no) {
		this.error_no = error_no;
	}

	public String getError_info() {
		return error_info;
	}

	public void setError_info(String error_info) {
		this.error_info = error_info;
	}

	public String getReturn_info() {
		return return_info;
	}

	public void setReturn_info(String return_info) {
		this.return_info = return_info;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}

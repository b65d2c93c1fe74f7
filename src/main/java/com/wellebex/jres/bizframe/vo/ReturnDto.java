/*
 * Carries the result of a call together with tenant, system and user details, as a plain
 * serializable bean whose getters and setters each read or write exactly one field with no checks.
 * The return and error fields start as "0" and empty text, so a new instance reports those values
 * until a setter replaces them; every other field starts null.
 */
package com.wellebex.jres.bizframe.vo;

import com.wellebex.jres.bizframe.cache.service.UserInfo;

import java.io.Serializable;

public class ReturnDto implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after recompiling; if it is changed, data
	 * written under the old value fails to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2098757606519891506L;

	private String return_code = "0";

	private String return_info = "";

	/**
	 * 错误号
	 */
	private String error_no = "0";

	/**
	 * 错误信息
	 */
	private String error_info = "";
	
	/** 
	* 租户标识
	*/
	private String tenant_id;

	private String system_no;
	/** 
	* 租户名称
	*/
	private String tenant_name;
	
	private String kind_name;
	/**
	 * 用户信息
	 */
	private UserInfo userInfo;

	private String send_msg_flag;

	private String userId;

	private String userPwd;

	/**
	 * 用户图像
	 */
	private String user_avatar;

	public String getReturn_info() {
		return return_info;
	}

	public void setReturn_info(String returnInfo) {
		this.return_info = returnInfo;
	}

	public String getReturn_code() {
		return return_code;
	}

	/**
	 * Accepts null and overwrites the "0" default, so readers must not assume this field is always
	 * non-null; the same holds for the other three return and error setters.
	 */
	public void setReturn_code(String returnCode) {
		this.return_code = returnCode;
	}

	public String getError_info() {
		return error_info;
	}

	public void setError_info(String errorInfo) {
		this.error_info = errorInfo;
	}

	public String getError_no() {
		return error_no;
	}

	public void setError_no(String errorNo) {
		this.error_no = errorNo;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getSystem_no() {
		return system_no;
	}

	public void setSystem_no(String system_no) {
		this.system_no = system_no;
	}

	public String getTenant_name() {
		return tenant_name;
	}

	public void setTenant_name(String tenant_name) {
		this.tenant_name = tenant_name;
	}

	public String getKind_name() {
		return kind_name;
	}

	public void setKind_name(String kind_name) {
		this.kind_name = kind_name;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Keeps the given reference; as a non-transient field it is written out with this object, so
	 * serializing a ReturnDto with a UserInfo set needs UserInfo to be serializable too.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getSend_msg_flag() {
		return send_msg_flag;
	}

	public void setSend_msg_flag(String send_msg_flag) {
		this.send_msg_flag = send_msg_flag;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	
	
}

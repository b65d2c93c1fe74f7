/*
 * Serializable login parameter bean with eleven String fields for operator, password, tenant,
 * client machine details, session and token; it only stores what it is given.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

public class LoginForo45NewBean implements Serializable{

	private static final long serialVersionUID = -522711636122427042L;
	private String operator_code;
	/**
	 * Held as the raw String the caller set; the bean neither transforms nor clears it.
	 */
	private String operator_pwd;
	private String login_ip;
	private String tenant_id;
	private String mac;
	private String volserial_no;
	private String computer_name;
	private String login_type;
	/**
	 * sid and user_token sit side by side; nothing here requires either one or ties them together.
	 */
	private String sid;
	private String user_token;
	private String cpu;
	/**
	 * Underscored accessor names such as getOperator_code yield bean properties named
	 * operator_code, which are the keys a getter-based mapper like Jackson reads and writes;
	 * renaming a getter renames that key.
	 */
	public String getOperator_code() {
		return operator_code;
	}
	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}
	public String getOperator_pwd() {
		return operator_pwd;
	}
	public void setOperator_pwd(String operator_pwd) {
		this.operator_pwd = operator_pwd;
	}
	public String getLogin_ip() {
		return login_ip;
	}
	public void setLogin_ip(String login_ip) {
		this.login_ip = login_ip;
	}
	public String getTenant_id() {
		return tenant_id;
	}
	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getVolserial_no() {
		return volserial_no;
	}
	public void setVolserial_no(String volserial_no) {
		this.volserial_no = volserial_no;
	}
	public String getComputer_name() {
		return computer_name;
	}
	public void setComputer_name(String computer_name) {
		this.computer_name = computer_name;
	}
	public String getLogin_type() {
		return login_type;
	}
	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getUser_token() {
		return user_token;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	public String getCpu() {
		return cpu;
	}
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	
}

/*
 * Flat holder for eight String values passed together: an operator code, a password, a verify
 * code, a login token, an IP address, a browser type, and an SMS code with its id. Field and
 * accessor names keep their underscores, so name-based binding sees properties such as
 * operator_code. There is no logic, and every value starts null.
 */
package com.wellebex.jres.bizframe.bean;

public class RpcBean {
	private String operator_code;
	private String password;
	private String verify_code;
	private String token_login;
	private String ip_addr;
	private String browser_type;
	/**
	 * sms_code and sms_code_id are separate fields, and nothing here checks that they match.
	 */
	private String sms_code;
	private String sms_code_id;
	
	public String getOperator_code() {
		return operator_code;
	}
	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getVerify_code() {
		return verify_code;
	}
	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
	public String getToken_login() {
		return token_login;
	}
	public void setToken_login(String token_login) {
		this.token_login = token_login;
	}
	public String getIp_addr() {
		return ip_addr;
	}
	public void setIp_addr(String ip_addr) {
		this.ip_addr = ip_addr;
	}
	public String getBrowser_type() {
		return browser_type;
	}
	public void setBrowser_type(String browser_type) {
		this.browser_type = browser_type;
	}
	public String getSms_code() {
		return sms_code;
	}
	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}
	public String getSms_code_id() {
		return sms_code_id;
	}
	public void setSms_code_id(String sms_code_id) {
		this.sms_code_id = sms_code_id;
	}
	
}

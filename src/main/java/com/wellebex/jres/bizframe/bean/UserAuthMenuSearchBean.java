/*
 * Holds the query for a user's authorized menus: operator code, user token, environment, preset
 * kind codes, menu type, tenant, owning system number and language. Fields and accessors use
 * snake_case, so bean introspection exposes properties such as operator_code and user_token under
 * exactly those names.
 */
package com.wellebex.jres.bizframe.bean;

public class UserAuthMenuSearchBean extends BaseBean {

	private static final long serialVersionUID = -3672956782920844305L;
	
	/**
	 * 交易员编号
	 */
	private String operator_code;
	
	/**
	 * 用户令牌
	 */
	private String user_token;
	
	/**
	 * 环境号
	 */
	private String env_id;
	
	/**
	 * 预设kindcode
	 */
	private String kind_codes;

	/**
	 * 菜单类型
	 */
	private String menu_type;
	
	/**
	 * 租户id
	 */
	private String tenant_id;
	
	/**
	 * 菜单所属业务系统编号
	 */
	private String system_no;
	
	
	/**
	 * 多语言
	 */
	private String lang;

	public String getOperator_code() {
		return operator_code;
	}

	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getEnv_id() {
		return env_id;
	}

	public void setEnv_id(String env_id) {
		this.env_id = env_id;
	}

	/**
	 * All kind codes arrive in one String, and this bean does not split them.
	 */
	public String getKind_codes() {
		return kind_codes;
	}

	public void setKind_codes(String kind_codes) {
		this.kind_codes = kind_codes;
	}

	/**
	 * menu_type is a free string, and no value is checked here.
	 */
	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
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

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	
	
	
}

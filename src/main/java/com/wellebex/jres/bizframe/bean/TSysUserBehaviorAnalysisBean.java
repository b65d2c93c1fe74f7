/*
 * Extends a TSysUserBehaviorAnalysis record with the facts of one user action: what was done and
 * on which control, menu and tab; the app, area and consumer; the device and operating system; the
 * network address and port; the operator, source domain and user token; and a start and end time.
 * Fields use snake_case names with accessors such as getAction_content and are stored as given.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserBehaviorAnalysis;

/**
 * The fields of TSysUserBehaviorAnalysis with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysUserBehaviorAnalysisBean extends TSysUserBehaviorAnalysis {

	private static final long serialVersionUID = 1L;

	/**
	 * Because the accessors keep the underscores, JavaBeans introspection exposes properties as
	 * action_content, app_key and so on, so anything binding by property name, such as a JSON
	 * mapper or a form binder, must use the snake_case keys.
	 */
	private String action_content;

	private String action_id;

	private String app_key;

	private String area_code;

	private String consumer_id;

	private String control_name;

	private String control_type;

	/**
	 * device_id, device_name, device_type and device_version describe the calling device, and
	 * os_name, os_version and oper_system describe its system; nothing here checks that they
	 * agree.
	 */
	private String device_id;

	private String device_name;

	private String device_type;

	private String device_version;

	/**
	 * ip and ip_addr are two separate String fields; the bean keeps both and does not derive one
	 * from the other.
	 */
	private String ip;

	private String ip_addr;

	/**
	 * The port is a boxed Integer and may be null; the setter stores whatever value it receives.
	 */
	private Integer ip_port;

	private String menu_name;

	private String oper_system;

	private String operator_code;

	private String os_name;

	private String os_version;

	private String source_domain;

	private String tab_caption;

	/**
	 * time_end and time_start are boxed Longs and may be null; the bean does not require the end
	 * to be at or after the start, and callers decide their unit.
	 */
	private Long time_end;

	private Long time_start;

	/**
	 * user_token is held as plain text, and its getter returns it as is.
	 */
	private String user_token;

	public String getAction_content() {
		return action_content;
	}

	public void setAction_content(String action_content) {
		this.action_content = action_content;
	}

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getConsumer_id() {
		return consumer_id;
	}

	public void setConsumer_id(String consumer_id) {
		this.consumer_id = consumer_id;
	}

	public String getControl_name() {
		return control_name;
	}

	public void setControl_name(String control_name) {
		this.control_name = control_name;
	}

	public String getControl_type() {
		return control_type;
	}

	public void setControl_type(String control_type) {
		this.control_type = control_type;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getDevice_version() {
		return device_version;
	}

	public void setDevice_version(String device_version) {
		this.device_version = device_version;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIp_addr() {
		return ip_addr;
	}

	public void setIp_addr(String ip_addr) {
		this.ip_addr = ip_addr;
	}

	public Integer getIp_port() {
		return ip_port;
	}

	public void setIp_port(Integer ip_port) {
		this.ip_port = ip_port;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getOper_system() {
		return oper_system;
	}

	public void setOper_system(String oper_system) {
		this.oper_system = oper_system;
	}

	public String getOperator_code() {
		return operator_code;
	}

	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}

	public String getOs_name() {
		return os_name;
	}

	public void setOs_name(String os_name) {
		this.os_name = os_name;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getSource_domain() {
		return source_domain;
	}

	public void setSource_domain(String source_domain) {
		this.source_domain = source_domain;
	}

	public String getTab_caption() {
		return tab_caption;
	}

	public void setTab_caption(String tab_caption) {
		this.tab_caption = tab_caption;
	}

	public Long getTime_end() {
		return time_end;
	}

	public void setTime_end(Long time_end) {
		this.time_end = time_end;
	}

	public Long getTime_start() {
		return time_start;
	}

	public void setTime_start(Long time_start) {
		this.time_start = time_start;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
}

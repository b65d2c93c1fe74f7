/*
 * Extends BaseBean with the fields of a behaviour record export. These cover the download type,
 * single and multiple action and consumer ids, start and end dates with numeric time bounds, menu
 * name and codes, and parent code and name. They also cover login and menu-open times, action name
 * and content, user, token, address and port, app key, device and OS versions, resolution, and
 * control type and name. Every field is a plain property with no checks or defaults, so an unset
 * value reads as null. Nothing in the bean derives one field from another.
 */
package com.wellebex.jres.bizframe.bean;

public class ExportUserBehaviorRecordBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String downloadType;

	/**
	 * actionId and actionIds are stored separately, and setting one leaves the other untouched, so
	 * a reader must decide which one to use.
	 */
	private String actionId;

	/**
	 * Arrays are kept and returned by reference, so changing the array after setActionIds changes
	 * what this bean holds; consumerIds and menuCodes behave the same way.
	 */
	private String[] actionIds;

	private String consumerId;

	private String[] consumerIds;

	/**
	 * The start date is a String while timeStart and shortTimeStart are Long. None of them is
	 * computed from another here, so each must be set on its own.
	 */
	private String startDate;

	/**
	 * A Long wrapper, so an absent bound is null rather than 0, and unboxing it without a check
	 * throws NullPointerException.
	 */
	private Long timeStart;

	private Long shortTimeStart;

	/**
	 * Uses the same split as the start bound: endDate as text, and timeEnd and shortTimeEnd as
	 * Long, each filled on its own.
	 */
	private String endDate;

	private Long timeEnd;

	private Long shortTimeEnd;

	private String menuName;

	private String[] menuCodes;

	private String parentCode;

	private String loginDate;

	private String loginTime;

	private String openMenuTime;

	/**
	 * The accessors keep the underscore, so bean introspection sees this property as
	 * "action_name".
	 */
	private String action_name;

	private String relMenuName;

	private String token;

	private String userName;

	private String ipAddr;

	/**
	 * An Integer wrapper, so a missing port stays null rather than 0.
	 */
	private Integer ipPort;

	private String appKey;

	private String actionContent;

	private String deviceVersion;

	private String osVersion;

	private String resolution;

	private String parentName;

	private String controlType;

	private String controlName;

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String[] getActionIds() {
		return actionIds;
	}

	public void setActionIds(String[] actionIds) {
		this.actionIds = actionIds;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String[] getConsumerIds() {
		return consumerIds;
	}

	public void setConsumerIds(String[] consumerIds) {
		this.consumerIds = consumerIds;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public Long getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(Long timeStart) {
		this.timeStart = timeStart;
	}

	public Long getShortTimeStart() {
		return shortTimeStart;
	}

	public void setShortTimeStart(Long shortTimeStart) {
		this.shortTimeStart = shortTimeStart;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Long getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(Long timeEnd) {
		this.timeEnd = timeEnd;
	}

	public Long getShortTimeEnd() {
		return shortTimeEnd;
	}

	public void setShortTimeEnd(Long shortTimeEnd) {
		this.shortTimeEnd = shortTimeEnd;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String[] getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String[] menuCodes) {
		this.menuCodes = menuCodes;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getOpenMenuTime() {
		return openMenuTime;
	}

	public void setOpenMenuTime(String openMenuTime) {
		this.openMenuTime = openMenuTime;
	}

	public String getAction_name() {
		return action_name;
	}

	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}

	public String getRelMenuName() {
		return relMenuName;
	}

	public void setRelMenuName(String relMenuName) {
		this.relMenuName = relMenuName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public Integer getIpPort() {
		return ipPort;
	}

	public void setIpPort(Integer ipPort) {
		this.ipPort = ipPort;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

}

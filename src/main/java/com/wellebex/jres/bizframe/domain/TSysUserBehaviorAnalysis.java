/*
 * Carries one recorded user action for the tsys_user_behavior_analysis table: who acted (tenant,
 * consumer, app key), where in the interface it happened (menu, tab, control), its start and end
 * values, and the device, operating system, network address and location it came from. Each column
 * is a nullable boxed or string field with its own setter, and the class neither validates nor
 * derives any field from another. Fields marked @Transient travel with the object inside the
 * program but are never written to or read from the table.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_behavior_analysis 的实体
 */
@Table(name = "tsys_user_behavior_analysis")
public class TSysUserBehaviorAnalysis implements Serializable {

	/**
	 * Kept fixed, so serialized copies stay readable after compatible field changes; changing it
	 * makes older serialized streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric key of the row; as a Long it stays null until assigned, and nothing in this class
	 * generates it.
	 */
	@Id
	private Long id;

	private String tenantId;

	private String menuName;

	private String consumerId;

	/**
	 * The port is kept as an Integer apart from the string address in ipAddr; the two are set
	 * independently and nothing checks that they belong together.
	 */
	private Integer ipPort;

	/**
	 * timeStart and timeEnd are raw Long values with no unit or ordering enforced here, so timeEnd
	 * may be less than timeStart or either may be null; unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long timeStart;

	private String controlName;

	private String appKey;

	private String actionId;

	private Long timeEnd;

	/**
	 * The location fields from areaCode through country are free strings stored as given, with no
	 * consistency check between, for example, city and province.
	 */
	private String areaCode;

	private String continent;

	private String deviceId;

	private String deviceType;

	private String actionContent;

	private String channel;

	private String tabCaption;

	/**
	 * osName and operSystem are separate columns that both hold operating system text; each has
	 * its own setter and neither is filled from the other.
	 */
	private String osName;

	private String operSystem;

	private String siteInfo;

	private String district;

	private String brand;

	private String resolution;

	private String controlType;

	private String deviceName;

	private String deviceVersion;

	private String osVersion;

	private String domain;

	private String province;

	private String city;

	private String sourceDomain;

	private String country;

	private String ipAddr;

	// 以下为非持久化字段

	@Transient
	private String systemNo;

	/**
	 * userToken, token and operatorCode, like systemNo above, are excluded from persistence and
	 * come back null on any object loaded from the table.
	 */
	@Transient
	private String userToken;

	@Transient
	private String token;

	@Transient
	private String operatorCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public Integer getIpPort() {
		return ipPort;
	}

	public void setIpPort(Integer ipPort) {
		this.ipPort = ipPort;
	}

	public Long getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(Long timeStart) {
		this.timeStart = timeStart;
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public Long getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(Long timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTabCaption() {
		return tabCaption;
	}

	public void setTabCaption(String tabCaption) {
		this.tabCaption = tabCaption;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOperSystem() {
		return operSystem;
	}

	public void setOperSystem(String operSystem) {
		this.operSystem = operSystem;
	}

	public String getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(String siteInfo) {
		this.siteInfo = siteInfo;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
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

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSourceDomain() {
		return sourceDomain;
	}

	public void setSourceDomain(String sourceDomain) {
		this.sourceDomain = sourceDomain;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

}

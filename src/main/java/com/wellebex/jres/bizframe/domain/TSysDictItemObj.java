/*
 * Holds dictionary-item data as String properties. Each property has a plain getter and setter
 * that store and return the value with no checking, conversion or default. Properties with plural
 * names, such as ids, names, orderNos, isEnableds and dictNames, are still single Strings, so
 * several values travel packed in one string whose format the callers decide. userToken, ipAddr,
 * ip and orgId are marked @Transient, and the class itself has no @Table annotation. No setter
 * touches any field but its own, so setters can be called in any order.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Transient;

public class TSysDictItemObj implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java serialization still read instances written before a field
	 * change; changing the number makes those streams fail to load.
	 */
	private static final long serialVersionUID = -1468780536430280102L;
	/**
	 * Nothing here splits, trims or checks this packed value, so null, empty or duplicate entries
	 * pass through unchanged.
	 */
	private String ids;
	private String names;
	private String orderNos;
	private String isEnableds;
	private String dictEntryCode;
	private String operatorCode;
	private String tenantId;
	private String tenantName;
	private String id;
	private String dictNames;
	private String dictName;
	private String systemNo;
	
	/**
	 * Stored apart from lang; setting lang changes neither this field nor any other name field.
	 */
	private String langDictItemNames;
	private String hkDictItemNames;		//繁体中文
	
	private String lang;
	/**
	 * Independent of optStatuss: neither setter copies into the other, so filling one leaves the
	 * other null.
	 */
	private String optStatus;
	private String optStatuss;//多个状态
	
	@Transient
	private String userToken;
	@Transient
	private String ipAddr;
	/**
	 * tenantCodes and tenantCode are separate fields; setting one neither fills nor clears the
	 * other.
	 */
	private String tenantCodes;// 租户码集合
	private String tenantCode;// 通过租户码查询
	private String kindCode;
	@Transient
	private String ip;
	@Transient
	private String orgId;
	/**
	 * ip and ipAddr are distinct fields with their own accessors, so code that reads one never
	 * sees a value set through the other.
	 */
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getLangDictItemNames() {
		return langDictItemNames;
	}
	public void setLangDictItemNames(String langDictItemNames) {
		this.langDictItemNames = langDictItemNames;
	}
	public String getIds() {
		return ids;
	}
	
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getNames() {
		return names;
	}
	public void setNames(String names) {
		this.names = names;
	}
	public String getOrderNos() {
		return orderNos;
	}
	
	public String getIsEnableds() {
		return isEnableds;
	}
	
	public void setIsEnableds(String isEnableds) {
		this.isEnableds = isEnableds;
	}
	public void setOrderNos(String orderNos) {
		this.orderNos = orderNos;
	}
	public String getDictEntryCode() {
		return dictEntryCode;
	}
	public void setDictEntryCode(String dictEntryCode) {
		this.dictEntryCode = dictEntryCode;
	}
	public String getOperatorCode() {
		return operatorCode;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public String getTenantName() {
		return tenantName;
	}
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDictNames() {
		return dictNames;
	}
	public void setDictNames(String dictNames) {
		this.dictNames = dictNames;
	}
	public String getDictName() {
		return dictName;
	}
	public void setDictName(String dictName) {
		this.dictName = dictName;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public String getHkDictItemNames() {
		return hkDictItemNames;
	}
	public void setHkDictItemNames(String hkDictItemNames) {
		this.hkDictItemNames = hkDictItemNames;
	}
	public String getTenantCodes() {
		return tenantCodes;
	}
	public void setTenantCodes(String tenantCodes) {
		this.tenantCodes = tenantCodes;
	}
	public String getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
	public String getKindCode() {
		return kindCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOptStatus() {
		return optStatus;
	}
	public void setOptStatus(String optStatus) {
		this.optStatus = optStatus;
	}
	public String getOptStatuss() {
		return optStatuss;
	}
	public void setOptStatuss(String optStatuss) {
		this.optStatuss = optStatuss;
	}
	
}

/*
 * Models one row of tsys_parameter, keyed by param_code through @Id and @Column, together with the
 * transient context a request needs. The persisted fields cover name, regex, value, flags,
 * lifecycle, platform, description, org, kind, translated names, tenant ID and system code. The
 * @Transient fields add display names, operator, token, IPs, a tenant-template flag and two arrays
 * for tenant queries and batch deletes. Three accessor pairs are aliases over existing fields: id
 * maps to paramCode, kindId to kindCode and paramKey to paramName. Writing through either name of
 * a pair therefore changes the same value.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * @Title:系统参数的实体层
 * @Description:负责系统参数表字段对应的实体
 *
 */
@Table(name = "tsys_parameter")
public class TSysParameter implements Serializable {

	/**
	 * Explicit serialization version; keep it stable so serialized parameters stay readable.
	 */
	private static final long serialVersionUID = -8212210396806549226L;

	//参数代码
	@Id
	@Column(name = "param_code")
	private String paramCode;

	//参数名称
	private String paramName;

	//参数正则
	private String paramRegex;

	//参数值
	private String paramValue;

	//扩展标志
	private String extFlag;

	//生命周期
	private String lifecycle;
	
	//操作平台
	private String platform;

	//参数备注
	private String paramDesc;

	//所属机构
	private String relOrg;

	//所属种类
	private String kindCode;

	//繁体参数名称
	private String langParamName;

	//港台参数名称
	private String hkParamName;

	//所属种类名称,非持久化字段
	@Transient
	private String kindName;

	//所属机构名称,非持久化字段
	@Transient
	private String orgName;

	//平台名称,非持久化字段
	@Transient
	private String platformName;

	//操作员号
	@Transient
	private String operatorCode;

	//租户ID
	private String  tenantId;

	//系统代码
	private String systemCode;

	//子系统编号
	@Transient
	private String systemNo;

	//是否为租户模板
	@Transient
	private String isOpenTenant="false";

	//租户代码
	@Transient
	private String tenantCode;

	//用户token
	@Transient
	private String userToken;

	//用户IP,非持久化字段
	@Transient
	private String ipAddr;

	// 部分查询已存在租户id
	@Transient
	private String[] businessTenantIds;

	//当前IP  报文IP
	@Transient
	private String ip;

	//当前参数名
	@Transient
	private String currParamName;

	// 批量删除过程中需要参数代码的数组
	@Transient
	private String[] pararmCodeArray;

	
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * Defaults to the string "false", not null, so a caller that never sets it still reads
	 * "false".
	 */
	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getRelOrg() {
		return relOrg;
	}

	public void setRelOrg(String relOrg) {
		this.relOrg = relOrg;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getParamRegex() {
		return paramRegex;
	}

	public void setParamRegex(String paramRegex) {
		this.paramRegex = paramRegex;
	}

	public String getExtFlag() {
		return extFlag;
	}

	/**
	 * Alias of getKindCode: reads the same kindCode field, so the two always return the same
	 * value.
	 */
	public String getKindId() {
		return kindCode;
	}

	public String getParamDesc() {
		return paramDesc;
	}

	/**
	 * Reads paramName, the same field as getParamName; it never touches paramValue.
	 */
	public String getParamKey() {
		return paramName;
	}

	public void setExtFlag(String extFlag) {
		this.extFlag = extFlag;
	}

	/**
	 * Writes kindCode, so it overrides any earlier setKindCode call, and a later setKindCode
	 * overrides it.
	 */
	public void setKindId(String kindId) {
		this.kindCode = kindId;
	}

	public void setParamDesc(String paramDesc) {
		this.paramDesc = paramDesc;
	}

	/**
	 * Writes paramName; whichever of setParamName or setParamKey runs last wins, since both store
	 * into the same field.
	 */
	public void setParamKey(String paramKey) {
		this.paramName = paramKey;
	}

	public String getLifecycle() {
		return lifecycle;
	}

	public String getPlatform() {
		return platform;
	}

	public void setLifecycle(String lifecycle) {
		this.lifecycle = lifecycle;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getId() {
		return paramCode;
	}

	/**
	 * Sets the primary key field; for example, setId("A") followed by getParamCode() yields "A".
	 */
	public void setId(String id) {
		this.paramCode = id;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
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

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	/**
	 * The array reference is handed back as is, so changes a caller makes to its elements show up
	 * through this bean too.
	 */
	public String[] getBusinessTenantIds() {
		return businessTenantIds;
	}

	public void setBusinessTenantIds(String[] businessTenantIds) {
		this.businessTenantIds = businessTenantIds;
	}

	public String getLangParamName() {
		return langParamName;
	}
	public void setLangParamName(String langParamName) {
		this.langParamName = langParamName;
	}
	public String getHkParamName() {
		return hkParamName;
	}
	public void setHkParamName(String hkParamName) {
		this.hkParamName = hkParamName;
	}

	/**
	 * Transient and independent of paramName; setting one never changes the other.
	 */
	public String getCurrParamName() {
		return currParamName;
	}

	public void setCurrParamName(String currParamName) {
		this.currParamName = currParamName;
	}

	/**
	 * Holds parameter codes for a batch delete; the array is stored and returned by reference.
	 */
	public String[] getPararmCodeArray() {
		return pararmCodeArray;
	}

	public void setPararmCodeArray(String[] pararmCodeArray) {
		this.pararmCodeArray = pararmCodeArray;
	}
}

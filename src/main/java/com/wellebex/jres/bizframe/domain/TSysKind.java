/*
 * Describes one kind in tsys_kind, keyed by kindCode, with names in several fields, a parent link
 * and tree index, status and lifecycle strings, an order index, and home, system and platform
 * values. Flags such as extFlag and isAllAuth are Strings rather than booleans, so their meaning
 * lies in the text callers store. systemNo, userToken and operatorCode are @Transient and left out
 * of column mapping.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_kind 的实体
 */
@Table(name = "tsys_kind")
public class TSysKind implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String kindCode;

	private String extFlag;

	private String homeUrl;

	private String tenantId;

	private String kindType;

	private String mnemonic;

	/**
	 * Kept as a plain String beside parentCode; this class never derives one from the other, so
	 * changing one leaves the other as it was.
	 */
	private String treeIdx;

	private String parentCode;

	private String remark;

	/**
	 * String flag with no fixed set of values enforced here; any text, including null, is
	 * accepted.
	 */
	private String isAllAuth;

	private String status;

	private String hkKindName;

	/**
	 * Nullable Integer; an unset value is null, not 0, and unboxing it throws
	 * NullPointerException.
	 */
	private Integer orderIndex;

	private String lifecycle;

	private String langKindName;

	private String systemUrl;

	private String systemCode;

	private String platform;

	/**
	 * Held apart from hkKindName and langKindName; nothing here copies one name into another, so
	 * each is set on its own.
	 */
	private String kindName;

	// 以下为非持久化字段

	@Transient
	private String systemNo;

	/**
	 * Never written to a column, but since it lacks the transient keyword it is still part of this
	 * object's Java serialized form.
	 */
	@Transient
	private String userToken;

	@Transient
	private String operatorCode;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getExtFlag() {
		return extFlag;
	}

	public void setExtFlag(String extFlag) {
		this.extFlag = extFlag;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getKindType() {
		return kindType;
	}

	public void setKindType(String kindType) {
		this.kindType = kindType;
	}

	public String getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(String mnemonic) {
		this.mnemonic = mnemonic;
	}

	public String getTreeIdx() {
		return treeIdx;
	}

	public void setTreeIdx(String treeIdx) {
		this.treeIdx = treeIdx;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIsAllAuth() {
		return isAllAuth;
	}

	public void setIsAllAuth(String isAllAuth) {
		this.isAllAuth = isAllAuth;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHkKindName() {
		return hkKindName;
	}

	public void setHkKindName(String hkKindName) {
		this.hkKindName = hkKindName;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(String lifecycle) {
		this.lifecycle = lifecycle;
	}

	public String getLangKindName() {
		return langKindName;
	}

	public void setLangKindName(String langKindName) {
		this.langKindName = langKindName;
	}

	public String getSystemUrl() {
		return systemUrl;
	}

	public void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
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

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

}

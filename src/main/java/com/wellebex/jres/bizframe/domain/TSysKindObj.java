/*
 * Holds one kind record as a serializable bean with plain get/set pairs and no logic. Three pairs
 * of accessors are aliases: the dimension, index-location and parent-id accessors read and write
 * the same fields as the kind-type, tree-index and parent-code accessors. The class carries no
 * @Table annotation, unlike the other beans here. The fields marked @Transient carry per-request
 * context such as operator, token, tenant and address alongside the stored data.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Transient;

/**
 * Any change made through one alias name is visible through the other, so code that sets kindType
 * and later reads getDimension sees the same value.
 */
public class TSysKindObj implements Serializable {
	private static final long serialVersionUID = -8212210396806549226L;
	private String kindCode;
	private String kindName;
	/**
	 * Read and written by getKindType/setKindType and also by getDimension/setDimension.
	 */
	private String kindType;
	/**
	 * Read and written by getParentCode/setParentCode and also by getParentId/setParentId.
	 */
	private String parentCode;
	private String mnemonic;
	/**
	 * Read and written by getTreeIdx/setTreeIdx and also by getIndexLocation/setIndexLocation.
	 */
	private String treeIdx;
	private String remark;
	private String extFlag;
	private String lifecycle;
	private String platform;
	private String systemCode;
	private String orgName;
	private String platformName;
	private String parentName;
	private String homeUrl;
	private String systemUrl;
	/**
	 * An Integer rather than an int, so it stays null until set.
	 */
	private Integer orderIndex;
	@Transient
	private String operatorCode;
	@Transient
	private String userToken;
	@Transient
	private String tenantId;
	@Transient
	private String systemNo;
	@Transient
	private String ipAddr;
	@Transient
	private String ip;

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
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

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	
	public String getKindType() {
		return kindType;
	}

	public void setKindType(String kindType) {
		this.kindType = kindType;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns kindType, so after setKindType("A") this also returns "A".
	 */
	public String getDimension() {
		return kindType;
	}

	public String getExtFlag() {
		return extFlag;
	}

	/**
	 * Returns treeIdx; there is no separate index-location field.
	 */
	public String getIndexLocation() {
		return treeIdx;
	}

	/**
	 * Returns parentCode; there is no separate parent-id field.
	 */
	public String getParentId() {
		return parentCode;
	}
	
	public String getLifecycle() {
		return lifecycle;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * Overwrites kindType, replacing any value set through setKindType.
	 */
	public void setDimension(String dimension) {
		this.kindType = dimension;
	}

	public void setExtFlag(String extFlag) {
		this.extFlag = extFlag;
	}

	/**
	 * Overwrites treeIdx, replacing any value set through setTreeIdx.
	 */
	public void setIndexLocation(String indexLocation) {
		this.treeIdx = indexLocation;
	}

	/**
	 * Overwrites parentCode, replacing any value set through setParentCode.
	 */
	public void setParentId(String parentId) {
		this.parentCode = parentId;
	}
	
	public void setLifecycle(String lifecycle) {
		this.lifecycle = lifecycle;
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
	
	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getSystemUrl() {
		return systemUrl;
	}

	public void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
	}
	
	public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }
	
	/**
	 * @return the operatorCode
	 */
	public String getOperatorCode() {
		return operatorCode;
	}
	/**
	 * @param operatorCode the operatorCode to set
	 */
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}
	/**
	 * @param userToken the userToken to set
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	/**
	 * @return the tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}
	/**
	 * @param tenantId the tenantId to set
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	/**
	 * @return the systemNo
	 */
	public String getSystemNo() {
		return systemNo;
	}
	/**
	 * @param systemNo the systemNo to set
	 */
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	/**
	 * @return the ipAddr
	 */
	public String getIpAddr() {
		return ipAddr;
	}
	/**
	 * @param ipAddr the ipAddr to set
	 */
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	
	
	
	
}

/*
 * Maps one row of tsys_trans, a resource keyed by transCode with a name, model and kind codes, an
 * order, a parent code, a tree index and a remark. Java identity is tied to transCode through
 * equals and hashCode, and toString renders the export row. The @Transient fields carry request
 * and paging input, plus the model and kind display names that row prints.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_trans 的实体
 */
@Table(name = "tsys_trans")
public class TSysTrans implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String transCode;

	private String transName;

	private String modelCode;

	private String kindCode;

	/**
	 * A boxed Integer; null prints as "null" at the end of the export row.
	 */
	private Integer transOrder;

	private String parentCode;

	private String treeIdx;

	private String remark;

	// 以下为非持久化字段

	@Transient
	private String tenantId;

	@Transient
	private String systemNo;

	/**
	 * A new object defaults to page 1 with 10 rows until the setters change these values.
	 */
	@Transient
	private Integer pageSize = 10;

	@Transient
	private String downloadType;

	@Transient
	private String userToken;

	@Transient
	private String tenantCode;

	/**
	 * A text flag defaulting to "false"; it is a String, so compare it by content.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String ids;

	@Transient
	private Integer pageNo = 1;

	@Transient
	private String operatorCode;

	@Transient
	private String isMenu;

	@Transient
	private String modelName;

	@Transient
	private String kindName;

	/**
	 * Two resources are equal when their trans codes are, so a list of resources can be searched by code alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact-class test means an instance of a subclass is never equal to a TSysTrans, even
		// when the codes match.
		if (o == null || getClass() != o.getClass()) return false;
		// Two resources whose transCode values are both null also compare equal, because
		// Objects.equals treats two nulls as equal.
		return Objects.equals(transCode, ((TSysTrans) o).transCode);
	}

	@Override
	public int hashCode() {
		// Matches equals, and a null code hashes to 0. Because the hash follows transCode,
		// changing the code while the object is in a HashSet or is a HashMap key leaves it in its
		// old bucket, where lookups no longer find it.
		return Objects.hashCode(transCode);
	}

	/**
	 * The separator-joined form that the resource export writes as one row of the 资源信息 sheet, in its column order.
	 * Null fields print as "null".
	 */
	@Override
	public String toString() {
		// kindName and modelName are transient, so they must be set before export or their columns
		// read "null". Example: code R1, name Users, kind K, no kind name, model M, model name
		// Base, parent ROOT and order 2 give eight values ending in ROOT and 2.
		return transCode + "@_AQSQL_@" + transName + "@_AQSQL_@" + kindCode + "@_AQSQL_@" + kindName + "@_AQSQL_@" + modelCode + "@_AQSQL_@" + modelName + "@_AQSQL_@" + parentCode + "@_AQSQL_@" + transOrder;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public Integer getTransOrder() {
		return transOrder;
	}

	public void setTransOrder(Integer transOrder) {
		this.transOrder = transOrder;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTreeIdx() {
		return treeIdx;
	}

	public void setTreeIdx(String treeIdx) {
		this.treeIdx = treeIdx;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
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

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getIsMenu() {
		return isMenu;
	}

	public void setIsMenu(String isMenu) {
		this.isMenu = isMenu;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

}

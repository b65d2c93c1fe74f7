/*
 * Maps one row of tsys_subtrans, a sub-function under a trans code, keyed by the transCode and
 * subTransCode pair. Each row holds a name, an order, a control flag, a related URL and a service.
 * A long tail of @Transient fields carries query filters, display names and an attached list of
 * TSysSubtransRelurl rows, none of which are stored with this row. toString flattens selected
 * fields into one separator-joined line for export.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_subtrans 的实体
 */
@Table(name = "tsys_subtrans")
public class TSysSubTrans implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key: a subTransCode is only unique within its transCode, so both must be set
	 * before a keyed read, update or delete.
	 */
	@Id
	private String transCode;

	@Id
	private String subTransCode;

	private String subTransName;

	private String remark;

	/**
	 * A boxed Integer, so an unset order stays null rather than 0 and prints as "null" in
	 * toString.
	 */
	private Integer subtransOrder;

	private String relServ;

	/**
	 * The raw stored flag. toString prints the separate transient ctrlFlagName instead, so that
	 * name must be set beforehand or its column reads "null".
	 */
	private String ctrlFlag;

	/**
	 * The explicit column name binds this field to ext_field_1. The transient extField_1 further
	 * down is a separate field, so setting one never changes the other.
	 */
	@Column(name = "ext_field_1")
	private String extField1;

	private String relUrl;

	// 以下为非持久化字段

	@Transient
	private String orgId;

	@Transient
	private String leaf;

	@Transient
	private String modelCode;

	@Transient
	private String moduleType;

	/**
	 * The array fields are held by reference: the setters keep the caller's array and the getters
	 * return that same array, so a change made on either side shows on both.
	 */
	@Transient
	private String[] subTransCodes;

	@Transient
	private String kindCode;

	@Transient
	private String isDelete;

	/**
	 * Not stored, and independent of the mapped extField1 despite the near-identical name.
	 */
	@Transient
	private String extField_1;

	@Transient
	private String org_name;

	/**
	 * These related-URL rows are not part of this row's mapped columns, so the list is null until
	 * a caller sets it.
	 */
	@Transient
	private List<TSysSubtransRelurl> subtransRelurlList;

	@Transient
	private String menuClass;

	@Transient
	private String mdbOperateType;

	@Transient
	private String ctrlFlagName;

	@Transient
	private String operatorCode;

	@Transient
	private String hasStartLogName;

	@Transient
	private String loginFlag;

	@Transient
	private String modelName;

	@Transient
	private String stautsName;

	@Transient
	private String[] transCodes;

	@Transient
	private String rightFlag;

	/**
	 * The separator-joined form that the resource export writes as one row of the 操作功能信息 sheet, in its column order.
	 * Null fields print as "null".
	 */
	@Override
	public String toString() {
		// Example: transCode "T1", subTransCode "S1", subTransName "Query", ctrlFlagName unset,
		// relUrl "/q" and order 3 give the six values T1, S1, Query, null, /q and 3, joined by the
		// separator.
		return transCode + "@_AQSQL_@" + subTransCode + "@_AQSQL_@" + subTransName + "@_AQSQL_@" + ctrlFlagName + "@_AQSQL_@" + relUrl + "@_AQSQL_@" + subtransOrder;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getSubtransOrder() {
		return subtransOrder;
	}

	public void setSubtransOrder(Integer subtransOrder) {
		this.subtransOrder = subtransOrder;
	}

	public String getRelServ() {
		return relServ;
	}

	public void setRelServ(String relServ) {
		this.relServ = relServ;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getLeaf() {
		return leaf;
	}

	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String[] getSubTransCodes() {
		return subTransCodes;
	}

	public void setSubTransCodes(String[] subTransCodes) {
		this.subTransCodes = subTransCodes;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getExtField1() {
		return extField1;
	}

	public void setExtField1(String extField1) {
		this.extField1 = extField1;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getExtField_1() {
		return extField_1;
	}

	public void setExtField_1(String extField_1) {
		this.extField_1 = extField_1;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getRelUrl() {
		return relUrl;
	}

	public void setRelUrl(String relUrl) {
		this.relUrl = relUrl;
	}

	public List<TSysSubtransRelurl> getSubtransRelurlList() {
		return subtransRelurlList;
	}

	public void setSubtransRelurlList(List<TSysSubtransRelurl> subtransRelurlList) {
		this.subtransRelurlList = subtransRelurlList;
	}

	public String getMenuClass() {
		return menuClass;
	}

	public void setMenuClass(String menuClass) {
		this.menuClass = menuClass;
	}

	public String getMdbOperateType() {
		return mdbOperateType;
	}

	public void setMdbOperateType(String mdbOperateType) {
		this.mdbOperateType = mdbOperateType;
	}

	public String getCtrlFlagName() {
		return ctrlFlagName;
	}

	public void setCtrlFlagName(String ctrlFlagName) {
		this.ctrlFlagName = ctrlFlagName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getCtrlFlag() {
		return ctrlFlag;
	}

	public void setCtrlFlag(String ctrlFlag) {
		this.ctrlFlag = ctrlFlag;
	}

	public String getHasStartLogName() {
		return hasStartLogName;
	}

	public void setHasStartLogName(String hasStartLogName) {
		this.hasStartLogName = hasStartLogName;
	}

	public String getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getStautsName() {
		return stautsName;
	}

	public void setStautsName(String stautsName) {
		this.stautsName = stautsName;
	}

	public String[] getTransCodes() {
		return transCodes;
	}

	public void setTransCodes(String[] transCodes) {
		this.transCodes = transCodes;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}

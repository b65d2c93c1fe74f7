package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.StringUtils;

@Table(name="tsys_dict_tree")
public class TSysDictTree implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Id
	@Column(name="dict_entry_code")
	private String dictEntryCode;
	@Id
	@Column(name="dict_item_code")
	private String dictItemCode;
	private String dictItemName;
	private String langDictItemName;
	private String hkDictItemName;
	private String parentCode;
	/**
	 * Starts at 1 for a new node; nothing here recomputes it from the node's depth in the children
	 * lists.
	 */
	private Integer nodeLevel = 1;
	/**
	 * Stored flag, separate from isLeaf(), which looks only at children; the two can disagree.
	 */
	private String isleaf;
	private Integer orderNo;
	private String remark;
	private String isuse;	
	private String tenantId;
	private String kindCode;
	@Transient
	private String operatorCode;
	@Transient
	private String systemNo;
	/**
	 * Holds the String "false" by default rather than null or a boolean.
	 */
	@Transient
	private String isOpenTenant="false";
	@Transient
	private String tenantCode;
	@Transient
	private String userToken;
	@Transient
	private String ipAddr;
	@Transient
	private String ip;
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * Starts as an empty list so addChildren can append without a null check; setChildren can
	 * replace the list or set it to null.
	 */
	@Transient
	private List<TSysDictTree> children = new ArrayList<TSysDictTree>();
	public String getIsOpenTenant() {
		return isOpenTenant;
	}
	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}
	/**
	 * 是否根目录
	 */
	@Transient
	public boolean isRoot(){
		// True only when parentCode is exactly "#": "#" gives true, while null, "", " " and "# "
		// all give false.
		return (  StringUtils.isNotBlank(parentCode) && parentCode.equals("#") );
	}
	@Transient
	public boolean isLeaf(){
		// True when children is null or empty, so a node loaded without children counts as a leaf
		// whatever its isleaf value says.
		return (children==null || children.size()==0);
	}
	@Transient
	public void addChildren(TSysDictTree child){
		// Appends without a null check, so after setChildren(null) this throws
		// NullPointerException; addChild handles that case.
		children.add(child);
	}
	public List<TSysDictTree> getChildren() {
		// Returns the field's own list, so changes made through it alter this node's children
		// directly.
		return children;
	}
	public void setChildren(List<TSysDictTree> children) {
		this.children = children;
	}
	public String getDictEntryCode() {
		return dictEntryCode;
	}
	public void setDictEntryCode(String dictEntryCode) {
		this.dictEntryCode = dictEntryCode;
	}
	public String getDictItemCode() {
		return dictItemCode;
	}
	public void setDictItemCode(String dictItemCode) {
		this.dictItemCode = dictItemCode;
	}
	public String getDictItemName() {
		return dictItemName;
	}
	public void setDictItemName(String dictItemName) {
		this.dictItemName = dictItemName;
	}
	public String getParentCode() {
		return parentCode;
	}
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	public Integer getNodeLevel() {
		return nodeLevel;
	}
	public void setNodeLevel(Integer nodeLevel) {
		this.nodeLevel = nodeLevel;
	}
	public String getIsleaf() {
		return isleaf;
	}
	public void setIsleaf(String isleaf) {
		this.isleaf = isleaf;
	}
	public Integer getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIsuse() {
		return isuse;
	}
	public void setIsuse(String isuse) {
		this.isuse = isuse;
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
	public String getKindCode() {
		return kindCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public String getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
	public String getLangDictItemName() {
		return langDictItemName;
	}
	public void setLangDictItemName(String langDictItemName) {
		this.langDictItemName = langDictItemName;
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
	public String getHkDictItemName() {
		return hkDictItemName;
	}
	public void setHkDictItemName(String hkDictItemName) {
		this.hkDictItemName = hkDictItemName;
	}
	
	public void addChild(TSysDictTree node){
		// Creates a new empty list if setChildren(null) left none, then appends; duplicates are
		// not filtered, so adding the same node twice lists it twice.
		if(children == null){
			children = new ArrayList<TSysDictTree>();
		}
		children.add(node);
	}
	
}

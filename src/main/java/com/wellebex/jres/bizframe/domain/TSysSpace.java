/*
 * Maps a row of tsys_space, keyed by id, to a Serializable bean. The persisted parentId is a plain
 * String, and the transient children list of TSysSpace lets a caller nest rows into an in-memory
 * tree. Persisted columns hold name, description, index URL, state, system name, tenant and
 * creation time. The transient fields after the marker carry operator, user, system, kind,
 * role-list and parent-name values that are never stored.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_space 的实体
 */
@Table(name = "tsys_space")
public class TSysSpace implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;

	private String description;

	private String tenantId;

	private String indexUrl;

	private String parentId;

	/**
	 * state is an Integer, so an unset state is null rather than 0.
	 */
	private Integer state;

	private String name;

	/**
	 * createtime is a java.util.Date, a mutable object that the getter and setter hand over by
	 * reference.
	 */
	private Date createtime;

	private String systemName;

	// 以下为非持久化字段

	@Transient
	private List<TSysSpace> children = new ArrayList<TSysSpace>();

	@Transient
	private String operatorCode;

	@Transient
	private String userId;

	@Transient
	private String systemNo;

	@Transient
	private String kindCode;

	/**
	 * roleListStr holds role data as one String; nothing here parses it.
	 */
	@Transient
	private String roleListStr;

	@Transient
	private String parentName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * Starts as an empty ArrayList, so it is non-null unless setChildren(null) has been called.
	 * The list itself is returned, so adding to it changes this node's children directly.
	 */
	public List<TSysSpace> getChildren() {
		return children;
	}

	/**
	 * Keeps the passed list reference, replacing the default empty list.
	 */
	public void setChildren(List<TSysSpace> children) {
		this.children = children;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getRoleListStr() {
		return roleListStr;
	}

	public void setRoleListStr(String roleListStr) {
		this.roleListStr = roleListStr;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

}

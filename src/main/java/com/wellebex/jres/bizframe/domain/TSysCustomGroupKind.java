/*
 * Links a group to a kind code as one row of tsys_custom_group_kind, where groupId and kindCode
 * together form the key, so one group may pair with several kinds and one kind with several
 * groups. The four @Transient fields sit outside column mapping, yet Java serialization still
 * carries them, because only the JPA annotation and not the transient keyword marks them.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_custom_group_kind 的实体
 */
@Table(name = "tsys_custom_group_kind")
public class TSysCustomGroupKind implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String groupId;

	/**
	 * Second half of the composite key; a kindCode alone does not identify a row.
	 */
	@Id
	private String kindCode;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	@Transient
	private String parentCode;

	@Transient
	private String parentName;

	@Transient
	private String kindName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

}

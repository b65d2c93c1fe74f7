/*
 * Names a custom group in tsys_my_custom_group, keyed by groupId, with operatorCode as a
 * @Transient value outside column mapping.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_my_custom_group 的实体
 */
@Table(name = "tsys_my_custom_group")
public class TSysMyCustomGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole key; nothing in this class stops two groups from having the same groupName.
	 */
	@Id
	private String groupId;

	private String groupName;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

}

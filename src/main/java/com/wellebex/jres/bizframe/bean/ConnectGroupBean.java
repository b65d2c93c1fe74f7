/*
 * Three string fields with plain getters and setters; nothing validates or defaults them, so an
 * unset field reads as null.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One contact group of a user: its id, name and type.
 */
public class ConnectGroupBean implements Serializable {

	/**
	 * Java serialization rejects a stream whose stored serialVersionUID differs from this value.
	 */
	private static final long serialVersionUID = 1L;

	private String groupId;

	private String groupName;

	private String groupType;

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

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

}

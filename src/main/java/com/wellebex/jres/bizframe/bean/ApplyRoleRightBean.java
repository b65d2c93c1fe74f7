/*
 * Serializable and cloneable holder of nine String fields, kept in lists by
 * ApplyRoleRightChangeBean. Besides the plain accessors it offers clone, which gives one entry a
 * separate copy that can be changed without touching the first.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Declaring Cloneable is what lets Object.clone succeed; without it super.clone throws
 * CloneNotSupportedException.
 */
public class ApplyRoleRightBean implements Serializable, Cloneable {

	/**
	 * Fixed at 1L, so serialized forms stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String roleCode;

	private String transCode;

	private String subTransCode;

	private String subTransName;

	private String menuOrgId;

	private String menuOrgName;

	private String rightFlag;

	private String changeType;

	private String changeTypeName;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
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

	public String getMenuOrgId() {
		return menuOrgId;
	}

	public void setMenuOrgId(String menuOrgId) {
		this.menuOrgId = menuOrgId;
	}

	public String getMenuOrgName() {
		return menuOrgName;
	}

	public void setMenuOrgName(String menuOrgName) {
		this.menuOrgName = menuOrgName;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getChangeTypeName() {
		return changeTypeName;
	}

	public void setChangeTypeName(String changeTypeName) {
		this.changeTypeName = changeTypeName;
	}

	/**
	 * A shallow copy: the copy shares the field values of this bean.
	 */
	@Override
	public Object clone() {
		// Every field is a String, which cannot change, so setting a field on the copy leaves the
		// original as it was. The catch only satisfies the checked exception, which cannot occur
		// while the class stays Cloneable, and the IllegalStateException keeps the method free of
		// a throws clause.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

}

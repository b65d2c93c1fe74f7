/*
 * Serializable tree entry for a kind, holding its code, its type, a leaf flag, a status and a
 * status name, each set independently.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

/**
 * TsysKindTreeNode 值对象
 */
public class TsysKindTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kindCode;

	private String statusName;

	private String kindType;

	/**
	 * Boxed, so it may be null as well as true or false.
	 */
	private Boolean leaf;

	/**
	 * A String, unlike the Integer status in TreeNode; statusName is not derived from it here.
	 */
	private String status;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getKindType() {
		return kindType;
	}

	public void setKindType(String kindType) {
		this.kindType = kindType;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

/*
 * One node of a tree of user rights: codes, parentCode, a right flag, a leaf marker, isDelete, an
 * organisation id, begin and end dates as Long, and child nodes of the same type. Equality and
 * hashing rest only on subTransCode and rightFlag.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Bean "user right tree node": the fields its callers fill and read.
 */
public class UserRightTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long beginDate;

	private List<UserRightTreeNode> children;

	private Long endDate;

	private String isDelete;

	private boolean leaf;

	private String orgId;

	private String parentCode;

	private String rightFlag;

	private String subTransCode;

	private String transCode;

	/**
	 * Two nodes are equal when their sub-function codes and right flags are, so a list of nodes can be searched for a parent by both.
	 */
	@Override
	public boolean equals(Object o) {
		// Worked example: nodes A(subTransCode "x", rightFlag "1", orgId "o1") and B("x", "1",
		// "o2") compare equal although orgId, dates, transCode and children differ, so a HashSet
		// keeps only one of them.
		if (this == o) return true;
		// getClass rather than instanceof, so an instance of a subclass never equals a plain node.
		if (o == null || getClass() != o.getClass()) return false;
		UserRightTreeNode other = (UserRightTreeNode) o;
		return Objects.equals(subTransCode, other.subTransCode)
				&& Objects.equals(rightFlag, other.rightFlag);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals; changing subTransCode or rightFlag after a
		// node is put in a HashSet or used as a HashMap key leaves it unreachable there.
		return Objects.hash(subTransCode, rightFlag);
	}

	public Long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}

	public List<UserRightTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<UserRightTreeNode> children) {
		this.children = children;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
}

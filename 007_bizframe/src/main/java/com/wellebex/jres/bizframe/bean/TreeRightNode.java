package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean "tree right node": the fields its callers fill and read.
 */
public class TreeRightNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TreeRightNode> children;

	private String isDelete;

	private boolean leaf;

	private String parentCode;

	private String rightFlag;

	private String subTransCode;

	private String transCode;

	public List<TreeRightNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeRightNode> children) {
		this.children = children;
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

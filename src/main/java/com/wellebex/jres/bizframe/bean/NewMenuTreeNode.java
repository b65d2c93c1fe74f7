/*
 * Serializable menu tree node with an id, title, parent id, order number, a date range, click and
 * leaf flags, a transaction code and child nodes. Every field is boxed or a reference, so each
 * stays null until set and a node can be built up one field at a time.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

public class NewMenuTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String title;

	private String parent_id;

	private Integer orderNo;

	/**
	 * Both dates are boxed Long values, and nothing checks that begin_date is not after end_date.
	 */
	private Long begin_date;

	private Long end_date;

	/**
	 * Boxed Boolean, so an unset node gives null rather than false, and unboxing it then throws
	 * NullPointerException.
	 */
	private Boolean disableClick;

	/**
	 * Stays null until setChildren; there is no helper that creates the list, so callers set one
	 * before adding through the getter.
	 */
	private List<NewMenuTreeNode> children;

	/**
	 * Set on its own; nothing here derives it from whether children is empty, so a node may have
	 * children and still report true.
	 */
	private Boolean leaf;

	private String transCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public Long getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(Long begin_date) {
		this.begin_date = begin_date;
	}

	public Long getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Long end_date) {
		this.end_date = end_date;
	}

	public Boolean getDisableClick() {
		return disableClick;
	}

	public void setDisableClick(Boolean disableClick) {
		this.disableClick = disableClick;
	}

	public List<NewMenuTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<NewMenuTreeNode> children) {
		this.children = children;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

}

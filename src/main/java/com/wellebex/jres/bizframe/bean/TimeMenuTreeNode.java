/*
 * One node of a tree of menu entries with time-control settings: each node has an id, a parent_id,
 * a title, three time-control strings and a list of child nodes of the same type. The tree is
 * linked both ways only as far as callers set children and parent_id to match; the class does not
 * enforce it.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean "time menu tree node": the fields its callers fill and read.
 */
public class TimeMenuTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until a caller sets it, so code walking the tree must check for null as well as for an
	 * empty list.
	 */
	private List<TimeMenuTreeNode> children;

	private String id;

	private String parent_id;

	private String defaultTimeControl;

	private String disableTimeControl;

	private String timeControl;

	private String title;

	public List<TimeMenuTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TimeMenuTreeNode> children) {
		this.children = children;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getDefaultTimeControl() {
		return defaultTimeControl;
	}

	public void setDefaultTimeControl(String defaultTimeControl) {
		this.defaultTimeControl = defaultTimeControl;
	}

	public String getDisableTimeControl() {
		return disableTimeControl;
	}

	public void setDisableTimeControl(String disableTimeControl) {
		this.disableTimeControl = disableTimeControl;
	}

	public String getTimeControl() {
		return timeControl;
	}

	public void setTimeControl(String timeControl) {
		this.timeControl = timeControl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

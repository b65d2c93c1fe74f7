/*
 * A menu tree node that records its parent only by id but holds its child nodes directly in a
 * list. It implements no interface and declares no serialVersionUID.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单树节点：id、父节点id、菜单路径、排序号及子节点
 */
public class MenuTreeForGuofuBean {

	private String id;

	/**
	 * Only an id; nothing here checks that it matches a node whose children include this one.
	 */
	private String parent_id;

	// 菜单路径，为空的节点在建树时会被过滤
	private String path;

	// 排序号
	private Integer orderNo;

	/**
	 * No duplicate or cycle check: adding the same node twice lists it twice.
	 */
	private List<MenuTreeForGuofuBean> children;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Returns null until a child is added or a list is set.
	 */
	public List<MenuTreeForGuofuBean> getChildren() {
		return children;
	}

	/**
	 * Replaces the list by reference; later addChild calls append to the caller's own list, and
	 * passing null makes the next addChild start a fresh one.
	 */
	public void setChildren(List<MenuTreeForGuofuBean> children) {
		this.children = children;
	}

	/**
	 * Creates the list on the first add.
	 */
	public void addChild(MenuTreeForGuofuBean node) {
		if (children == null) {
			children = new ArrayList<MenuTreeForGuofuBean>();
		}
		children.add(node);
	}
}

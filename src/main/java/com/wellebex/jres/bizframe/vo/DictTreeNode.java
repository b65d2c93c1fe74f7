/*
 * Serializable holder for one node of a dictionary item tree, with plain getters and setters over
 * nullable fields. A children list of the same type nests nodes to any depth. isRoot is the only
 * member with logic, and it reads only parent_id. No field has a default, so every reference
 * starts as null until it is set.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;
import java.util.List;

/**
 * DictTreeNode 值对象
 */
public class DictTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dict_item_code;

	/**
	 * A boxed Boolean, so it can stay null when never set, which is distinct from false.
	 */
	private Boolean leaf;

	private String title;

	/**
	 * Nested nodes; the getter and setter hand out and store this same list reference without
	 * copying, so changes through either are shared.
	 */
	private List<DictTreeNode> children;

	/**
	 * Integer rather than int, as is order_no, so an unset value stays null, and unboxing it into
	 * an int throws NullPointerException.
	 */
	private Integer node_level;

	private String hk_dict_item_name;

	private String isuse;

	private Boolean loading;

	private String lang_dict_item_name;

	private String remark;

	/**
	 * Compared by isRoot against the marker "#"; no other value is interpreted here.
	 */
	private String parent_id;

	private String dict_entry_code;

	private String id;

	private String tenant_id;

	private Integer order_no;

	private String kind_code;

	public String getDict_item_code() {
		return dict_item_code;
	}

	public void setDict_item_code(String dict_item_code) {
		this.dict_item_code = dict_item_code;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<DictTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<DictTreeNode> children) {
		this.children = children;
	}

	/**
	 * 是否根节点：父节点编号为 #
	 */
	public boolean isRoot() {
		// The literal comes first, so a null parent_id gives false rather than a
		// NullPointerException; e.g. "#" gives true and "A1" gives false.
		return "#".equals(parent_id);
	}

	public Integer getNode_level() {
		return node_level;
	}

	public void setNode_level(Integer node_level) {
		this.node_level = node_level;
	}

	public String getHk_dict_item_name() {
		return hk_dict_item_name;
	}

	public void setHk_dict_item_name(String hk_dict_item_name) {
		this.hk_dict_item_name = hk_dict_item_name;
	}

	public String getIsuse() {
		return isuse;
	}

	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}

	public Boolean getLoading() {
		return loading;
	}

	public void setLoading(Boolean loading) {
		this.loading = loading;
	}

	public String getLang_dict_item_name() {
		return lang_dict_item_name;
	}

	public void setLang_dict_item_name(String lang_dict_item_name) {
		this.lang_dict_item_name = lang_dict_item_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getDict_entry_code() {
		return dict_entry_code;
	}

	public void setDict_entry_code(String dict_entry_code) {
		this.dict_entry_code = dict_entry_code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public Integer getOrder_no() {
		return order_no;
	}

	public void setOrder_no(Integer order_no) {
		this.order_no = order_no;
	}

	public String getKind_code() {
		return kind_code;
	}

	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}

}

/*
 * Holds one menu entry as a node of a tree: each node keeps its own menu_code and its parent's
 * parent_code, and a children list nests further nodes of the same type. getId and getParent_id
 * expose those two codes under generic names, so code working on id and parent pairs can read them
 * without knowing the menu fields. Apart from these two aliases every method reads or writes
 * exactly one field with no checks. leaf and expand start false, while children and every other
 * field start null.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;
import java.util.List;

public class TSysMenuTreeNode implements Serializable{
	
	/**
	 * Fixed version stamp for Java serialization; changing it makes previously serialized nodes
	 * unreadable.
	 */
	private static final long serialVersionUID = -532200171347606967L;
	private  String menu_code;
    private  String kind_code;
    private  String trans_code;
    private  String sub_trans_code;
    private  String menu_name;
    private String lang_menu_name;
    private String hk_menu_name;
    private  String menu_icon;
    private String font_name;
    private  String parent_code;
    /**
     * Boxed and null until set, so any code that unboxes it must handle null first or get a
     * NullPointerException.
     */
    private  Integer order_no;
    private  String menu_url;
    private  String remark;
    private  String menu_arg;
    private  String app_code;
    /**
     * Boxed Boolean starting null, unlike leaf and expand, so it has three states: null, true and
     * false.
     */
    private  Boolean is_hidden;
    private  Boolean is_keep_alivea;
    /**
     * Text companions such as kind_name, parent_name, trans_name and sub_trans_name are set
     * separately from their code fields; changing a code never updates its name.
     */
    private String kind_name;
    private String  parent_name;
    private  String trans_name;
    private  String sub_trans_name;
	/**
	 * Starts false, but setLeaf accepts null, so false is only guaranteed until a setter runs.
	 */
	private  Boolean leaf=false;
	private  String menu_type;
	private String  tenantId;
	private String tree_idx;
	private String menu_class;
    private String org_id;
    private String org_name;
    private String ext_field;// 扩展字段
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
    
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getMenu_class() {
		return menu_class;
	}
	public void setMenu_class(String menu_class) {
		this.menu_class = menu_class;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public Boolean getLeaf() {
		return leaf;
	}
	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}


    
    /**
     * Alias for menu_code with no field or setter of its own, so changing menu_code changes the
     * id; together with getParent_id it exposes the link to the parent under generic names.
     */
    public String getId(){
    	return this.menu_code;
    }
    
    /**
     * Alias for parent_code, read-only like getId.
     */
    public String getParent_id(){
    	return this.parent_code;
    }


	/**
	 * Null until setChildren is called; leaf is not computed from this list, so the two are set
	 * independently and callers must keep them consistent.
	 */
	private List<TSysMenuTreeNode> children;
	/**
	 * Starts false and, like leaf, is a plain flag with no effect on children.
	 */
	private  Boolean expand=false;

	public String getMenu_code() {
		return menu_code;
	}
	public void setMenu_code(String menu_code) {
		this.menu_code = menu_code;
	}

	public String getKind_code() {
		return kind_code;
	}
	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}
	public String getTrans_code() {
		return trans_code;
	}
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}
	public String getSub_trans_code() {
		return sub_trans_code;
	}
	public void setSub_trans_code(String sub_trans_code) {
		this.sub_trans_code = sub_trans_code;
	}
	public String getMenu_name() {
		return menu_name;
	}
	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}
	public String getMenu_icon() {
		return menu_icon;
	}
	public void setMenu_icon(String menu_icon) {
		this.menu_icon = menu_icon;
	}
	public String getParent_code() {
		return parent_code;
	}
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}
	public Integer getOrder_no() {
		return order_no;
	}
	public void setOrder_no(Integer order_no) {
		this.order_no = order_no;
	}
	public String getMenu_url() {
		return menu_url;
	}
	public void setMenu_url(String menu_url) {
		this.menu_url = menu_url;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getMenu_arg() {
		return menu_arg;
	}
	public void setMenu_arg(String menu_arg) {
		this.menu_arg = menu_arg;
	}
	public String getApp_code() {
		return app_code;
	}
	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}
	public Boolean getIs_hidden() {
		return is_hidden;
	}
	public void setIs_hidden(Boolean is_hidden) {
		this.is_hidden = is_hidden;
	}
	public Boolean getIs_keep_alivea() {
		return is_keep_alivea;
	}
	public void setIs_keep_alivea(Boolean is_keep_alivea) {
		this.is_keep_alivea = is_keep_alivea;
	}
	public String getKind_name() {
		return kind_name;
	}
	public void setKind_name(String kind_name) {
		this.kind_name = kind_name;
	}
	public String getParent_name() {
		return parent_name;
	}
	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
	public String getTrans_name() {
		return trans_name;
	}
	public void setTrans_name(String trans_name) {
		this.trans_name = trans_name;
	}
	public String getSub_trans_name() {
		return sub_trans_name;
	}
	public void setSub_trans_name(String sub_trans_name) {
		this.sub_trans_name = sub_trans_name;
	}

	public List<TSysMenuTreeNode> getChildren() {
		return children;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show up in this node's
	 * children.
	 */
	public void setChildren(List<TSysMenuTreeNode> children) {
		this.children = children;
	}
	public Boolean getExpand() {
		return expand;
	}
	public void setExpand(Boolean expand) {
		this.expand = expand;
	}
	public String getMenu_type() {
		return menu_type;
	}
	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}
	public String getLang_menu_name() {
		return lang_menu_name;
	}
	public void setLang_menu_name(String lang_menu_name) {
		this.lang_menu_name = lang_menu_name;
	}
	public String getHk_menu_name() {
		return hk_menu_name;
	}
	public void setHk_menu_name(String hk_menu_name) {
		this.hk_menu_name = hk_menu_name;
	}
	public String getFont_name() {
		return font_name;
	}
	public void setFont_name(String font_name) {
		this.font_name = font_name;
	}
	public String getTree_idx() {
		return tree_idx;
	}
	public void setTree_idx(String tree_idx) {
		this.tree_idx = tree_idx;
	}
	public String getExt_field() {
		return ext_field;
	}
	public void setExt_field(String ext_field) {
		this.ext_field = ext_field;
	}
    
    
}

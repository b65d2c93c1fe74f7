/*
 * Holds one organization as a node of a tree: each node keeps its own org_id and its parent's
 * parent_id, and a children list nests further nodes of the same type. getId returns org_id under
 * a generic name; apart from it every method reads or writes exactly one field with no checks.
 * Many codes have a text companion in a _name or _txt field that is set on its own, so changing a
 * code never updates its text. leaf and expand start false, org_order starts 0, and children and
 * all other fields start null.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;
import java.util.List;

public class TSysOrgTreeNode implements Serializable{
	/**
	 * Fixed version stamp for Java serialization; data written under another value fails to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6265844897793320984L;
	private String org_id;
    private String dimension;
    private String org_code;
    private String org_name;
    /**
     * Stored as a field with its own setter, unlike getId, which only mirrors org_id.
     */
    private String parent_id;
    /**
     * sso_org_code, sso_parent_code and sso_parent_id form a second set of identity and parent
     * fields beside org_code and parent_id; nothing here keeps the two sets in step.
     */
    private String sso_org_code;
    private String sso_parent_code;
    private String sso_parent_id;//SSO平台父机构ID
    private String org_cate;
    private String org_type;
    private String org_level;
    /**
     * Starts 0 rather than null, but setOrg_order accepts null, so code that unboxes it must still
     * handle null.
     */
    private Integer org_order = 0;
    private String remark;
    /**
     * Boxed Integer that is null until set; unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer status;
    private String branch_type;
    /**
     * Numeric code stored as Integer, while branch_zone_txt holds its text separately; the same
     * split applies to company_no and company_no_txt.
     */
    private Integer branch_zone;
    private Integer company_no;
    private String local_no;
    private String csrc_code;
    private String contact;
    private String telephone;
    private String zipcode;
    private String address;
    private String branch_ctrlstr;
    private String e_mail;
    private String branch_kind;
    private String province_code;
    private String city_code;
    /**
     * Kept as a String rather than a Boolean, with its text in is_branch_txt; the values it may
     * hold are not checked here.
     */
    private String is_branch;//是否分行
    private String manage_id;//负责人
    private String position_code;//岗位
    private String dimension_name;
    private String org_cate_name;
    private String org_type_name;
    private String parent_name;
    private String org_level_name;
    private String manage_name;
    private String position_name;
    private String auth_type;
    private String auth_type_name;
    private String pos_org_path;
    private String branch_type_txt;
    private String branch_kind_txt;
    private String branch_zone_txt;
    private String company_no_txt;
    private String province_code_txt;
    private String city_code_txt;
    /**
     * Boxed depth value with no link to the actual nesting of children; it holds only whatever the
     * caller set.
     */
    private Integer tree_level;
    private String is_branch_txt;
    /**
     * Paired with the public tenant_name below; neither is checked against the other.
     */
    private String tenant_id;
    /**
     * Public, so it can be read and written directly as well as through getTenant_name and
     * setTenant_name; both routes touch the same field.
     */
    public String tenant_name;//租户名称
    
    /**
     * Null until setChildren is called; leaf is not derived from this list, so the two are set
     * separately and callers must keep them in step.
     */
    private List<TSysOrgTreeNode> children;
    /**
     * Starts false and stays a plain flag; setExpand accepts null, which replaces the default.
     */
    private Boolean expand=false;
	private Boolean leaf=false;
	private String kind_code;
	
	//多语言属性
	private String  lang_org_name;//多语言机构名称
	
	/**
	 * heads and leader hold codes; their display text lives in heads_name and leader_name and is
	 * set independently.
	 */
	private String heads;//分管领导代码
	private String leader;//责任领导
	
	private String heads_name;//分管领导名称
	private String leader_name;//责任领导名称
	/**
	 * Another org id stored beside parent_id; it takes no part in the children nesting, which is
	 * built only through setChildren.
	 */
	private String relational_org_id;		//所属团队
	private String relational_org_name;		//所属团队名称
 
	
    /**
     * Read-only alias of org_id with no field or setter of its own, so setOrg_id also changes the
     * id.
     */
    public String getId() {
		return this.org_id;
	}
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getDimension() {
		return dimension;
	}
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}
	public String getOrg_code() {
		return org_code;
	}
	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	/**
	 * Returns the stored parent_id as set by the caller, null by default.
	 */
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getSso_org_code() {
		return sso_org_code;
	}
	public void setSso_org_code(String sso_org_code) {
		this.sso_org_code = sso_org_code;
	}
	public String getSso_parent_code() {
		return sso_parent_code;
	}
	public void setSso_parent_code(String sso_parent_code) {
		this.sso_parent_code = sso_parent_code;
	}
	public String getOrg_cate() {
		return org_cate;
	}
	public void setOrg_cate(String org_cate) {
		this.org_cate = org_cate;
	}
	public String getOrg_type() {
		return org_type;
	}
	public void setOrg_type(String org_type) {
		this.org_type = org_type;
	}
	public String getOrg_level() {
		return org_level;
	}
	public void setOrg_level(String org_level) {
		this.org_level = org_level;
	}
	/**
	 * Returns 0 for a node whose order was never set, and null only after setOrg_order(null).
	 */
	public Integer getOrg_order() {
		return org_order;
	}
	public void setOrg_order(Integer org_order) {
		this.org_order = org_order;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getBranch_type() {
		return branch_type;
	}
	public void setBranch_type(String branch_type) {
		this.branch_type = branch_type;
	}
	public Integer getBranch_zone() {
		return branch_zone;
	}
	public void setBranch_zone(Integer branch_zone) {
		this.branch_zone = branch_zone;
	}
	public Integer getCompany_no() {
		return company_no;
	}
	public void setCompany_no(Integer company_no) {
		this.company_no = company_no;
	}
	public String getLocal_no() {
		return local_no;
	}
	public void setLocal_no(String local_no) {
		this.local_no = local_no;
	}
	public String getCsrc_code() {
		return csrc_code;
	}
	public void setCsrc_code(String csrc_code) {
		this.csrc_code = csrc_code;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBranch_ctrlstr() {
		return branch_ctrlstr;
	}
	public void setBranch_ctrlstr(String branch_ctrlstr) {
		this.branch_ctrlstr = branch_ctrlstr;
	}
	public String getBranch_kind() {
		return branch_kind;
	}
	public void setBranch_kind(String branch_kind) {
		this.branch_kind = branch_kind;
	}
	public String getProvince_code() {
		return province_code;
	}
	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getDimension_name() {
		return dimension_name;
	}
	public void setDimension_name(String dimension_name) {
		this.dimension_name = dimension_name;
	}
	public String getOrg_type_name() {
		return org_type_name;
	}
	public void setOrg_type_name(String org_type_name) {
		this.org_type_name = org_type_name;
	}
	public String getParent_name() {
		return parent_name;
	}
	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
	public String getManage_name() {
		return manage_name;
	}
	public void setManage_name(String manage_name) {
		this.manage_name = manage_name;
	}
	public String getAuth_type() {
		return auth_type;
	}
	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}
	public String getPos_org_path() {
		return pos_org_path;
	}
	public void setPos_org_path(String pos_org_path) {
		this.pos_org_path = pos_org_path;
	}
	public String getBranch_kind_txt() {
		return branch_kind_txt;
	}
	public void setBranch_kind_txt(String branch_kind_txt) {
		this.branch_kind_txt = branch_kind_txt;
	}
	public String getBranch_zone_txt() {
		return branch_zone_txt;
	}
	public void setBranch_zone_txt(String branch_zone_txt) {
		this.branch_zone_txt = branch_zone_txt;
	}
	public String getCompany_no_txt() {
		return company_no_txt;
	}
	public void setCompany_no_txt(String company_no_txt) {
		this.company_no_txt = company_no_txt;
	}
	public String getProvince_code_txt() {
		return province_code_txt;
	}
	public void setProvince_code_txt(String province_code_txt) {
		this.province_code_txt = province_code_txt;
	}
	public String getCity_code_txt() {
		return city_code_txt;
	}
	public void setCity_code_txt(String city_code_txt) {
		this.city_code_txt = city_code_txt;
	}
	public Integer getTree_level() {
		return tree_level;
	}
	public void setTree_level(Integer tree_level) {
		this.tree_level = tree_level;
	}
	public String getTenant_id() {
		return tenant_id;
	}
	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
	/**
	 * Same field as the public tenant_name, so a direct assignment elsewhere is also what this
	 * getter returns later.
	 */
	public String getTenant_name() {
		return tenant_name;
	}
	public void setTenant_name(String tenant_name) {
		this.tenant_name = tenant_name;
	}
	public List<TSysOrgTreeNode> getChildren() {
		return children;
	}
	/**
	 * Stores the caller's list itself, so adding to that list later also adds children to this
	 * node.
	 */
	public void setChildren(List<TSysOrgTreeNode> children) {
		this.children = children;
	}
	public Boolean getExpand() {
		return expand;
	}
	public void setExpand(Boolean expand) {
		this.expand = expand;
	}
	public String getE_mail() {
		return e_mail;
	}
	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public String getOrg_cate_name() {
		return org_cate_name;
	}
	public void setOrg_cate_name(String org_cate_name) {
		this.org_cate_name = org_cate_name;
	}
	public String getOrg_level_name() {
		return org_level_name;
	}
	public void setOrg_level_name(String org_level_name) {
		this.org_level_name = org_level_name;
	}
	public String getAuth_type_name() {
		return auth_type_name;
	}
	public void setAuth_type_name(String auth_type_name) {
		this.auth_type_name = auth_type_name;
	}
	public String getBranch_type_txt() {
		return branch_type_txt;
	}
	public void setBranch_type_txt(String branch_type_txt) {
		this.branch_type_txt = branch_type_txt;
	}
	public Boolean getLeaf() {
		return leaf;
	}
	/**
	 * Accepts null, replacing the false default, so getLeaf may return null afterwards.
	 */
	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getKind_code() {
		return kind_code;
	}
	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}
	public String getSso_parent_id() {
		return sso_parent_id;
	}
	public void setSso_parent_id(String sso_parent_id) {
		this.sso_parent_id = sso_parent_id;
	}
	public String getLang_org_name() {
		return lang_org_name;
	}
	public void setLang_org_name(String lang_org_name) {
		this.lang_org_name = lang_org_name;
	}
	public String getIs_branch_txt() {
		return is_branch_txt;
	}
	public void setIs_branch_txt(String is_branch_txt) {
		this.is_branch_txt = is_branch_txt;
	}
	public String getIs_branch() {
		return is_branch;
	}
	public void setIs_branch(String is_branch) {
		this.is_branch = is_branch;
	}
	public String getHeads() {
		return heads;
	}
	public void setHeads(String heads) {
		this.heads = heads;
	}
	public String getLeader() {
		return leader;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public String getHeads_name() {
		return heads_name;
	}
	public void setHeads_name(String heads_name) {
		this.heads_name = heads_name;
	}
	public String getLeader_name() {
		return leader_name;
	}
	public void setLeader_name(String leader_name) {
		this.leader_name = leader_name;
	}
	public String getManage_id() {
		return manage_id;
	}
	public void setManage_id(String manage_id) {
		this.manage_id = manage_id;
	}
	public String getPosition_code() {
		return position_code;
	}
	public void setPosition_code(String position_code) {
		this.position_code = position_code;
	}
	public String getPosition_name() {
		return position_name;
	}
	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}
	public String getRelational_org_id() {
		return relational_org_id;
	}
	public void setRelational_org_id(String relational_org_id) {
		this.relational_org_id = relational_org_id;
	}
	public String getRelational_org_name() {
		return relational_org_name;
	}
	public void setRelational_org_name(String relational_org_name) {
		this.relational_org_name = relational_org_name;
	}
	

}

/*
 * Serializable tree node that carries general tree fields (id, parent_id, title, children, leaf,
 * order_no) along with fields named for organisations, roles and rights. Apart from equals and
 * hashCode, every member is a plain getter or setter over a field that starts null. Identity rests
 * on id alone, so collections of nodes match, deduplicate and hash them by id and ignore every
 * other field.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * TreeNode 值对象
 */
public class TreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;

	/**
	 * leaf is stored and not computed from children, so an empty or null children list does not by
	 * itself make leaf true.
	 */
	private Boolean leaf;

	private String title;

	/**
	 * Child nodes; the getter and setter share this reference. Because equals compares ids,
	 * contains, indexOf and remove on this list match children by id.
	 */
	private List<TreeNode> children;

	/**
	 * parent_id is snake_case while relParentCode and ssoParentCode are camelCase; each is its own
	 * property, and the accessors follow the field names as written.
	 */
	private String parent_id;

	private String label;

	private String url;

	/**
	 * Boxed Booleans, as is has_opt_right, left null until set; unboxing a null into boolean
	 * throws.
	 */
	private Boolean has_auth_right;

	/**
	 * An Integer kept apart from the statusName string; neither is derived from the other here.
	 */
	private Integer status;

	private String relParentCode;

	private String orgIds;

	private String orgPath;

	/**
	 * The only field that equals and hashCode read. Changing it while the node sits in a HashSet,
	 * or is a HashMap key, leaves the node in the wrong bucket, so lookups miss it.
	 */
	private String id;

	/**
	 * Boxed, so an unset order stays null, and unboxing it throws NullPointerException.
	 */
	private Integer order_no;

	private String roleCode;

	private Boolean has_opt_right;

	private Boolean disabled;

	private String type;

	private String orgLevelName;

	private String langTitle;

	/**
	 * Stored as a String, with orgLevelName kept separately; no mapping between the two is done
	 * here.
	 */
	private String orgLevel;

	private String remark;

	private String orgCate;

	private String dimensionName;

	private String dimension;

	private String parentOrgName;

	private String address;

	private String orgTypeName;

	private String ssoOrgCode;

	private String orgType;

	private String statusName;

	private String kind_code;

	private String systemName;

	private String roleName;

	private String orgCode;

	private String ssoParentCode;

	private String orgCateName;

	/**
	 * Two nodes are equal when their ids are, so a list of nodes can be searched by id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass is used rather than instanceof, so an instance of a subclass is never equal to
		// a plain TreeNode even when the ids match.
		if (o == null || getClass() != o.getClass()) return false;
		// Objects.equals treats two null ids as equal, so any two nodes without ids compare equal;
		// e.g. two nodes with id "10" match even when their titles differ.
		return Objects.equals(id, ((TreeNode) o).id);
	}

	/**
	 * Kept consistent with equals: only id is hashed, and a null id hashes to 0, so id-equal nodes
	 * land in the same bucket.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(id);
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Boolean getHas_auth_right() {
		return has_auth_right;
	}

	public void setHas_auth_right(Boolean has_auth_right) {
		this.has_auth_right = has_auth_right;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRelParentCode() {
		return relParentCode;
	}

	public void setRelParentCode(String relParentCode) {
		this.relParentCode = relParentCode;
	}

	public String getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getOrder_no() {
		return order_no;
	}

	public void setOrder_no(Integer order_no) {
		this.order_no = order_no;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public Boolean getHas_opt_right() {
		return has_opt_right;
	}

	public void setHas_opt_right(Boolean has_opt_right) {
		this.has_opt_right = has_opt_right;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrgLevelName() {
		return orgLevelName;
	}

	public void setOrgLevelName(String orgLevelName) {
		this.orgLevelName = orgLevelName;
	}

	public String getLangTitle() {
		return langTitle;
	}

	public void setLangTitle(String langTitle) {
		this.langTitle = langTitle;
	}

	public String getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrgCate() {
		return orgCate;
	}

	public void setOrgCate(String orgCate) {
		this.orgCate = orgCate;
	}

	public String getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getParentOrgName() {
		return parentOrgName;
	}

	public void setParentOrgName(String parentOrgName) {
		this.parentOrgName = parentOrgName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrgTypeName() {
		return orgTypeName;
	}

	public void setOrgTypeName(String orgTypeName) {
		this.orgTypeName = orgTypeName;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getKind_code() {
		return kind_code;
	}

	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getSsoParentCode() {
		return ssoParentCode;
	}

	public void setSsoParentCode(String ssoParentCode) {
		this.ssoParentCode = ssoParentCode;
	}

	public String getOrgCateName() {
		return orgCateName;
	}

	public void setOrgCateName(String orgCateName) {
		this.orgCateName = orgCateName;
	}

}

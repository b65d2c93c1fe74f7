/*
 * Parameter holder for permission grant, revoke, copy, delete and approval requests, extending
 * BaseBean. Every field is a String with a plain getter and setter, so the bean does no parsing,
 * defaulting or validation: null, empty and malformed values reach callers exactly as set.
 * Structured data such as the time-bounded rights list arrives as raw JSON text. The tenant id and
 * kind code for target users and for target roles are kept as separate strings that callers must
 * read together.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 权限授权、审批操作使用的参数bean
 */
public class PermissionBean extends BaseBean {

	/**
	 * Stream identifier used if instances go through Java serialization; altering it breaks
	 * reading of earlier serialized forms.
	 */
	private static final long serialVersionUID = 40675153822634740L;

	// 当前操作用户id
	private String userId;
	// 当前操作角色code
	private String roleCode;
	// 权限授权、撤销操作参数
	private String rights;
	//相关类型的实体编码
	private String toCopyRoleCode;
	/**
	 * The copy and delete parameters below have no comments or defaults; what they mean, and any
	 * separator used if several codes share one string, is set by the code that reads them, not
	 * here.
	 */
	private String copyRoleCode;
	private String creators;
	private String copyType;
	private String toCopyUserCode;
	private String copyUserCodes;
	private String deleteType;
	private String orgId;
	//用户跨系统标识
	private String targetUserTenantId;
	/**
	 * Read together with targetUserTenantId; setting one value of the pair does not touch the
	 * other.
	 */
	private String targetUserKindCode;
	//角色跨系统标识
	private String targetRoleTenantId;
	/**
	 * Same pairing rule as the user fields: the role tenant id and kind code are set
	 * independently.
	 */
	private String targetRoleKindCode;

	// 关键字查询参数
	private String parentTreeNode; // 父树节点
	/**
	 * This is a String rather than a boolean, so the caller decides which values mean an
	 * asynchronous search; null is returned as null.
	 */
	private String isAnsycSearch;// 是否为异步树关键字查询
	private String search;

	// 审批参数
	private String approvalId; // 审批操作单号
	private String attachment; // 审批操作附件地址
	private String attachmentName; // 审批操作附件名称
	private String reason; // 审批意见
	private String treeType; // 授权目录的左、右树的类型（0：授权树，1：资源树，2：维度树/资源定义树，3：角色资源树）
	private String timeRights;  //权限授权、权限撤销信息集合，是json格式.参数示例：[{"rightId":"right001","rightBeginDate":"20210112000000","rightEndDate":"20221212000000"},{"rightId":"right002","rightBeginDate":"20210112000000","rightEndDate":"20221212000000"}]

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getToCopyRoleCode() {
		return toCopyRoleCode;
	}

	public void setToCopyRoleCode(String toCopyRoleCode) {
		this.toCopyRoleCode = toCopyRoleCode;
	}

	public String getCopyRoleCode() {
		return copyRoleCode;
	}

	public void setCopyRoleCode(String copyRoleCode) {
		this.copyRoleCode = copyRoleCode;
	}

	public String getCreators() {
		return creators;
	}

	public void setCreators(String creators) {
		this.creators = creators;
	}

	public String getCopyType() {
		return copyType;
	}

	public void setCopyType(String copyType) {
		this.copyType = copyType;
	}

	public String getToCopyUserCode() {
		return toCopyUserCode;
	}

	public void setToCopyUserCode(String toCopyUserCode) {
		this.toCopyUserCode = toCopyUserCode;
	}

	public String getDeleteType() {
		return deleteType;
	}

	public void setDeleteType(String deleteType) {
		this.deleteType = deleteType;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getCopyUserCodes() {
		return copyUserCodes;
	}

	public void setCopyUserCodes(String copyUserCodes) {
		this.copyUserCodes = copyUserCodes;
	}

	public String getParentTreeNode() {
		return parentTreeNode;
	}

	public void setParentTreeNode(String parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}

	public String getIsAnsycSearch() {
		return isAnsycSearch;
	}

	public void setIsAnsycSearch(String isAnsycSearch) {
		this.isAnsycSearch = isAnsycSearch;
	}

	public String getTargetUserTenantId() {
		return targetUserTenantId;
	}

	public void setTargetUserTenantId(String targetUserTenantId) {
		this.targetUserTenantId = targetUserTenantId;
	}

	public String getTargetUserKindCode() {
		return targetUserKindCode;
	}

	public void setTargetUserKindCode(String targetUserKindCode) {
		this.targetUserKindCode = targetUserKindCode;
	}

	public String getTargetRoleTenantId() {
		return targetRoleTenantId;
	}

	public void setTargetRoleTenantId(String targetRoleTenantId) {
		this.targetRoleTenantId = targetRoleTenantId;
	}

	public String getTargetRoleKindCode() {
		return targetRoleKindCode;
	}

	public void setTargetRoleKindCode(String targetRoleKindCode) {
		this.targetRoleKindCode = targetRoleKindCode;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTreeType() {
		return treeType;
	}

	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}

	/**
	 * Returns the raw JSON text; the dates inside are not checked or parsed here, so a caller
	 * converting them must handle bad input itself.
	 */
	public String getTimeRights() {
		return timeRights;
	}

	public void setTimeRights(String timeRights) {
		this.timeRights = timeRights;
	}

	/**
	 * The approval number is stored as given; nothing here ties it to the attachment or reason
	 * fields, which must be set separately.
	 */
	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}
}

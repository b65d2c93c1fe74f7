/*
 * Extends the position record with request parameters used by position screens: paging, single and
 * multiple ids, user and organization path arrays, download and free-form parameters, resubmission
 * target identifiers, and approval attachment and reason data. Paging starts at page 1 with 10
 * records per page, and every other added field starts as null. Accessors store and return
 * references unchanged, including the three arrays, so callers share those arrays with the bean.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysPosition;

public class PosBean extends TSysPosition{

	/**
	 * Stream identifier used if instances are serialized; changing it breaks reading of earlier
	 * serialized forms.
	 */
	private static final long serialVersionUID = 5242912303941692029L;

	// 页码
	private Integer pageNo = 1;

	// 每页显示记录数
	private Integer pageSize = 10;

	/**
	 * id and posId are both described as the position id but are stored in separate fields;
	 * setting one leaves the other unchanged.
	 */
	private String id; // 岗位id

	private String userIds; // 用户ids
	
	private String posId; // 岗位id

	private String positionCodes; // 岗位编号

	/**
	 * This is a single string, unlike positionCodeArray, which holds codes as an array; the two
	 * are not kept in sync.
	 */
	private String ids;// 直接选择岗位删除

	private String downloadType; // 下载类型
	
	private String param;
	
	/**
	 * Arrays are stored by reference: the getter hands back the same array the setter received,
	 * not a copy.
	 */
	private String[] orgPaths; // 所属组织路径数组
	
	private String[] userIdArray; // 用户id数组
	
	private String[] positionCodeArray; // 岗位编号数组
	
	//岗位打回后，重新提交审批时的目标岗位注册用户id
	private String targetUserTenantId;
	//岗位打回后，重新提交审批时的目标岗位注册用户子编码
	private String targetUserKindCode;
	//岗位打回后，重新提交审批时的目标岗位注册角色id
	private String targetPosTenantId;
	//岗位打回后，重新提交审批时的目标岗位注册角色子编码
	private String targetPosKindCode;	
	
	private String attachment; // 岗位审批操作附件地址
	
	private String attachmentName; // 岗位审批操作附件名称
	
	private String reason; // 岗位审批意见
	
	private String newPositionType; // 岗位归属类别
	
	/**
	 * Held as one string; any structure inside it is left to the code that reads it.
	 */
	private String userPos; // 人员岗位集合
	
	private String approvalId; // 审批操作单号
	
	/**
	 * pageNo is a boxed Integer, so setPageNo(null) replaces the default 1 with null, and a caller
	 * that unboxes it would then throw NullPointerException.
	 */
	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * Same rule as pageNo: the default of 10 holds only until a setter call, and null is accepted.
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getPositionCodes() {
		return positionCodes;
	}

	public void setPositionCodes(String positionCodes) {
		this.positionCodes = positionCodes;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}


	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String[] getOrgPaths() {
		return orgPaths;
	}

	public void setOrgPaths(String[] orgPaths) {
		this.orgPaths = orgPaths;
	}

	public String[] getUserIdArray() {
		return userIdArray;
	}

	public void setUserIdArray(String[] userIdArray) {
		this.userIdArray = userIdArray;
	}

	public String[] getPositionCodeArray() {
		return positionCodeArray;
	}

	public void setPositionCodeArray(String[] positionCodeArray) {
		this.positionCodeArray = positionCodeArray;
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

	public String getTargetPosTenantId() {
		return targetPosTenantId;
	}

	public void setTargetPosTenantId(String targetPosTenantId) {
		this.targetPosTenantId = targetPosTenantId;
	}

	public String getTargetPosKindCode() {
		return targetPosKindCode;
	}

	public void setTargetPosKindCode(String targetPosKindCode) {
		this.targetPosKindCode = targetPosKindCode;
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

	public String getNewPositionType() {
		return newPositionType;
	}

	public void setNewPositionType(String newPositionType) {
		this.newPositionType = newPositionType;
	}

	public String getUserPos() {
		return userPos;
	}

	public void setUserPos(String userPos) {
		this.userPos = userPos;
	}

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}
	
}

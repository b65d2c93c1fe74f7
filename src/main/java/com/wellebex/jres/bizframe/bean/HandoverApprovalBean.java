/*
 * Carries one handover-approval record: the handing and receiving user ids, three Integer dates, a
 * state, operator and verifier with timestamps, a parent handover id and a status flag, plus
 * request-only fields (an id array, an operate type and two display names). Accessors only store
 * and return fields; nothing is validated or derived.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 移交权限审批表
 * 
 * 
 */
public class HandoverApprovalBean {

	private Integer handoverId;
	private String orgId;
	private String userId;
	private String handoverUserId;
	/**
	 * Begin, confirm and end dates are plain Integer values; the class does not check their format
	 * or order.
	 */
	private Integer beginDate;
	private Integer confirmDate;
	private Integer endDate;

	/** 移交状态 **/
	private Integer handoverState;
	private String userOperate;
	private Long dtimeOperate;
	private String userVerify;
	private Long dtimeVerify;
	/**
	 * Parent handover id, null until set like every other Integer field here.
	 */
	private Integer faHandoverId;

	/** 操作标志 **/
	private String approvalStatus;

	/**
	 * Stores whatever array the caller passes, without copying; it is null until setIds is called.
	 */
	private Integer[] ids;

	/** 查询人员姓名 **/
	private String userName = "";

	/** 移交人员姓名 **/
	private String handoverUserName = "";

	/** 操作类型 **/
	private String operateType;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public Integer[] getIds() {
		return ids;
	}

	public void setIds(Integer[] ids) {
		this.ids = ids;
	}

	public Integer getHandoverId() {
		return handoverId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getUserId() {
		return userId;
	}

	public String getHandoverUserId() {
		return handoverUserId;
	}

	public Integer getBeginDate() {
		return beginDate;
	}

	public Integer getConfirmDate() {
		return confirmDate;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public Integer getHandoverState() {
		return handoverState;
	}

	public String getUserOperate() {
		return userOperate;
	}

	public Long getDtimeOperate() {
		return dtimeOperate;
	}

	public String getUserVerify() {
		return userVerify;
	}

	public Long getDtimeVerify() {
		return dtimeVerify;
	}

	public Integer getFaHandoverId() {
		return faHandoverId;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setHandoverId(Integer handoverId) {
		this.handoverId = handoverId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setHandoverUserId(String handoverUserId) {
		this.handoverUserId = handoverUserId;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public void setConfirmDate(Integer confirmDate) {
		this.confirmDate = confirmDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	/**
	 * handoverState is an Integer while approvalStatus is a String; they are separate fields, and
	 * setting one leaves the other unchanged.
	 */
	public void setHandoverState(Integer handoverState) {
		this.handoverState = handoverState;
	}

	public void setUserOperate(String userOperate) {
		this.userOperate = userOperate;
	}

	public void setDtimeOperate(Long dtimeOperate) {
		this.dtimeOperate = dtimeOperate;
	}

	public void setUserVerify(String userVerify) {
		this.userVerify = userVerify;
	}

	public void setDtimeVerify(Long dtimeVerify) {
		this.dtimeVerify = dtimeVerify;
	}

	public void setFaHandoverId(Integer faHandoverId) {
		this.faHandoverId = faHandoverId;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * Returns an empty string rather than null on a fresh bean, because the field starts as "";
	 * passing null to the setter brings null back.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The same empty-string default as userName applies here.
	 */
	public String getHandoverUserName() {
		return handoverUserName;
	}

	public void setHandoverUserName(String handoverUserName) {
		this.handoverUserName = handoverUserName;
	}

}

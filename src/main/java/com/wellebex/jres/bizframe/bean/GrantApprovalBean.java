/*
 * Carries one grant-approval record between layers: the stored columns (ids of the two users, a
 * date range, operator and verifier with their timestamps, a parent grant id and a status flag)
 * plus fields used only to show or drive a request, such as display names, a status name, an id
 * array and an operate type. Every accessor just stores or returns its field, so nothing here
 * validates, converts or links values, and callers decide which fields are filled for a given
 * query or update.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;

import java.util.List;

/**
 * 扶持权限审批表
 * 
 */
public class GrantApprovalBean {

	/**
	 * Integer keys stay null until set, so callers can tell an unset key from zero.
	 */
	private Integer grantId;
	private String orgId;

	/** 转扶持用户 **/
	private String userId;

	/** 扶持用户 **/
	private String grantUserId;

	/** 扶持开始日期 **/
	private Integer beginDate;

	/** 扶持结束日期 **/
	private Integer endDate;

	/** 操作人选择 **/
	private String userOperate;

	/** 操作时间 **/
	private Long dtimeOperate;

	/** 审核人选择 **/
	private String userVerify;

	/** 审核时间 **/
	private Long dtimeVerify;

	/** 扶持用户的扶持权限ID **/
	private Integer faGrantId;

	/** 操作标志 **/
	private String approvalStatus;

	/**
	 * Holds the caller's list reference itself; the bean neither copies it nor creates an empty
	 * list, so it is null until set.
	 */
	private List<TSysUserRightExclude> userRightExcludes;

	/**
	 * Array of Integer keys supplied by the caller, kept alongside the single grantId; nothing in
	 * the class ties the two together.
	 */
	private Integer[] ids;

	/**
	 * Free text set by callers; the class defines no fixed set of values for it.
	 */
	private String operateType;

	/**
	 * 人员姓名 查询显示用
	 */
	private String userName;

	/**
	 * 扶持人员姓名
	 */
	private String grantUserName;

	/**
	 * 操作人
	 */
	private String userOperateName;

	/**
	 * 复核人
	 */
	private String userVerifyName;
	
	/** 数据状态 **/
	private String processStatus;
	
	/** 数据状态名 **/
	private String processStatusName;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public Integer[] getIds() {
		return ids;
	}

	/**
	 * Stores the array reference, so later changes the caller makes to the array are seen through
	 * getIds.
	 */
	public void setIds(Integer[] ids) {
		this.ids = ids;
	}

	public List<TSysUserRightExclude> getUserRightExcludes() {
		return userRightExcludes;
	}

	public void setUserRightExcludes(List<TSysUserRightExclude> userRightExcludes) {
		this.userRightExcludes = userRightExcludes;
	}

	public Integer getGrantId() {
		return grantId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getUserId() {
		return userId;
	}

	public String getGrantUserId() {
		return grantUserId;
	}

	public Integer getBeginDate() {
		return beginDate;
	}

	public Integer getEndDate() {
		return endDate;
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

	public Integer getFaGrantId() {
		return faGrantId;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setGrantId(Integer grantId) {
		this.grantId = grantId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGrantUserId(String grantUserId) {
		this.grantUserId = grantUserId;
	}

	/**
	 * Dates are plain Integer values; neither this setter nor setEndDate checks the format or that
	 * beginDate is not after endDate.
	 */
	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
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

	public void setFaGrantId(Integer faGrantId) {
		this.faGrantId = faGrantId;
	}

	/**
	 * The status is a plain String, not an enum, so any text is accepted.
	 */
	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGrantUserName() {
		return grantUserName;
	}

	public void setGrantUserName(String grantUserName) {
		this.grantUserName = grantUserName;
	}

	public String getUserOperateName() {
		return userOperateName;
	}

	public void setUserOperateName(String userOperateName) {
		this.userOperateName = userOperateName;
	}

	public String getUserVerifyName() {
		return userVerifyName;
	}

	public void setUserVerifyName(String userVerifyName) {
		this.userVerifyName = userVerifyName;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getProcessStatusName() {
		return processStatusName;
	}

	public void setProcessStatusName(String processStatusName) {
		this.processStatusName = processStatusName;
	}

}

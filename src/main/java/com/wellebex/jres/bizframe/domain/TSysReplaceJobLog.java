/*
 * Holds one record of a delegation in which one user lets another act for them between beginDate
 * and endDate. It also keeps the position codes of both users and their rights before and after
 * the change. Fields without @Transient are persisted to tsys_replace_job_log, keyed by replaceId.
 * The @Transient fields carry display names, filter values and caller context that travel with the
 * object but are never written to the table. Every accessor just reads or writes its field with no
 * checks, so null and empty values pass straight through.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Binds the class to tsys_replace_job_log; only replaceId names its column explicitly, so every
 * other persisted field takes its column name from the mapping's naming rules.
 */
@Table(name = "tsys_replace_job_log")
public class TSysReplaceJobLog implements Serializable {

	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7399497334622491724L;

	/**
	 * 替代流水号
	 */
	@Id
	@Column(name = "replace_id")
	String replaceId;

	/**
	 * 委托人用户ID
	 */
	String userId;

	/**
	 * 委托人用户名称
	 */
	@Transient
	String userName;

	/**
	 * 委托人用户所属机构_中文
	 */
	@Transient
	String userOrgName;

	/**
	 * 代理人用户ID
	 */
	String replaceUserId;

	/**
	 * 代理人用户名称
	 */
	@Transient
	String replaceUserName;

	/**
	 * 代理人用户所属机构_中文
	 */
	@Transient
	String replaceUserOrgName;

	/**
	 * 授权开始日期
	 */
	Integer beginDate;

	/**
	 * 授权结束日期
	 */
	Integer endDate;

	/**
	 * 创建人编码
	 */
	String creator;


	/**
	 * 授权状态
	 */
	String status;

	/**
	 * Display text for status; not stored, so after a load it stays null until a caller fills it.
	 */
	@Transient
	String statusName;

	/**
	 * Holds several status values at once, while the persisted status holds just one; not stored.
	 */
	@Transient
	String[] statusArray;

	/**
	 * 权限集合
	 */
	String userAuth;

	/**
	 * 备注
	 */
	String remark;

	/**
	 * 委托人用户岗位编码
	 */
	String userPosCode;

	/**
	 * 委托人用户岗位中文名
	 */
	@Transient
	String userPosName;

	/**
	 * 代理人用户岗位编码
	 */
	String replaceUserPosCode;

	/**
	 * 代理人用户岗位中文名
	 */
	@Transient
	String replaceUserPosName;

	/**
	 * 原委托人权限信息
	 */
	String oldUserRight;

	/**
	 * 原代理人权限信息
	 */
	String oldReplaceUserRight;

	/**
	 * 新委托人权限信息
	 */
	String newUserRight;

	/**
	 * 新代理人权限信息
	 */
	String newReplaceUserRight;

	/**
	 * 复核员
	 */
	@Transient
	String checkUser;

	/**
	 * 复核人
	 */
	@Transient
	String checkReplaceUser;

	/**
	 * This field and the four below it are caller context that rides along with the record in
	 * memory but is never written to the table.
	 */
	@Transient
	private String operatorCode;

	@Transient
	private String userToken;

	@Transient
	private String tenantId;

	@Transient
	private String systemNo;

	@Transient
	private String ipAddr;

	/**
	 * Key of the record; nothing in this class or its annotations generates it, so it stays null
	 * until a caller assigns one.
	 */
	public String getReplaceId() {
		return replaceId;
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserOrgName() {
		return userOrgName;
	}

	public void setUserOrgName(String userOrgName) {
		this.userOrgName = userOrgName;
	}

	public String getReplaceUserId() {
		return replaceUserId;
	}

	public void setReplaceUserId(String replaceUserId) {
		this.replaceUserId = replaceUserId;
	}

	public String getReplaceUserName() {
		return replaceUserName;
	}

	public void setReplaceUserName(String replaceUserName) {
		this.replaceUserName = replaceUserName;
	}

	public String getReplaceUserOrgName() {
		return replaceUserOrgName;
	}

	public void setReplaceUserOrgName(String replaceUserOrgName) {
		this.replaceUserOrgName = replaceUserOrgName;
	}

	/**
	 * Dates are held as Integer rather than a date type; the setters accept any value, including
	 * null or a beginDate later than endDate.
	 */
	public Integer getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that changes an element changes
	 * this object's filter values too.
	 */
	public String[] getStatusArray() {
		return statusArray;
	}

	/**
	 * Keeps the caller's array by reference; later changes to that array show up here.
	 */
	public void setStatusArray(String[] statusArray) {
		this.statusArray = statusArray;
	}

	/**
	 * The rights set is a single String; this class neither parses nor checks its format.
	 */
	public String getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCheckUser() {
		return checkUser;
	}

	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}

	public String getCheckReplaceUser() {
		return checkReplaceUser;
	}

	public void setCheckReplaceUser(String checkReplaceUser) {
		this.checkReplaceUser = checkReplaceUser;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getUserPosCode() {
		return userPosCode;
	}

	public void setUserPosCode(String userPosCode) {
		this.userPosCode = userPosCode;
	}

	public String getReplaceUserPosCode() {
		return replaceUserPosCode;
	}

	public void setReplaceUserPosCode(String replaceUserPosCode) {
		this.replaceUserPosCode = replaceUserPosCode;
	}

	/**
	 * The four right snapshots, old and new for each side, are plain persisted strings; this class
	 * does not compare or derive one from another.
	 */
	public String getOldUserRight() {
		return oldUserRight;
	}

	public void setOldUserRight(String oldUserRight) {
		this.oldUserRight = oldUserRight;
	}

	public String getOldReplaceUserRight() {
		return oldReplaceUserRight;
	}

	public void setOldReplaceUserRight(String oldReplaceUserRight) {
		this.oldReplaceUserRight = oldReplaceUserRight;
	}

	public String getNewUserRight() {
		return newUserRight;
	}

	public void setNewUserRight(String newUserRight) {
		this.newUserRight = newUserRight;
	}

	public String getNewReplaceUserRight() {
		return newReplaceUserRight;
	}

	public void setNewReplaceUserRight(String newReplaceUserRight) {
		this.newReplaceUserRight = newReplaceUserRight;
	}

	/**
	 * Position names are transient companions to the persisted userPosCode and replaceUserPosCode,
	 * so a loaded record carries only the codes.
	 */
	public String getUserPosName() {
		return userPosName;
	}

	public void setUserPosName(String userPosName) {
		this.userPosName = userPosName;
	}

	public String getReplaceUserPosName() {
		return replaceUserPosName;
	}

	public void setReplaceUserPosName(String replaceUserPosName) {
		this.replaceUserPosName = replaceUserPosName;
	}
}

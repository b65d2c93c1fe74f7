/*
 * Holds one sent message in tsys_msg_outbox, keyed by msgId alone, with recipients stored as
 * receiveUserIds, receiveOrgIds, orgIds and roleIds. Beside them sit sender, tenant, kind, title,
 * content, format and message types, URLs, file paths and three ext columns. The @Transient name
 * fields receiveUserNames, receiveOrgNames, orgNames, roleNames and sendUserOrgName sit next to
 * those id fields, along with isSend, isOpenTenant, systemNo and operatorCode.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_msg_outbox 的实体
 */
@Table(name = "tsys_msg_outbox")
public class TSysMsgOutbox implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Single key, so all recipients of one message share one row here, unlike the inbox, which
	 * keys each row by recipient as well.
	 */
	@Id
	private String msgId;

	private String tenantId;

	private String urls;

	/**
	 * Each recipient field is one String rather than a collection, and this class never splits or
	 * checks it.
	 */
	private String receiveUserIds;

	private String sendUserId;

	private String kindCode;

	/**
	 * sendMsgFormatType and msgType are free String codes; no set of values is enforced here.
	 */
	private String sendMsgFormatType;

	private String filePaths;

	private String msgTitle;

	/**
	 * Mutable java.util.Date passed through as the same instance by getter and setter, so edits to
	 * a returned Date reach this object.
	 */
	private Date sendTime;

	/**
	 * receiveOrgIds and orgIds are separate columns with their own name fields; this class does
	 * not merge or compare them.
	 */
	private String receiveOrgIds;

	private String roleIds;

	private String ext1;

	private String ext2;

	private String orgIds;

	private String content;

	private String msgType;

	private String ext3;

	private String businessType;

	private String sendUserOrg;

	// 以下为非持久化字段

	@Transient
	private String systemNo;

	@Transient
	private String orgNames;

	/**
	 * Starts as the text "false", not a boolean; setting null replaces that default.
	 */
	@Transient
	private String isOpenTenant = "false";

	/**
	 * Boolean wrapper that stays null until set, giving three states; unboxing null throws
	 * NullPointerException.
	 */
	@Transient
	private Boolean isSend;

	@Transient
	private String receiveOrgNames;

	/**
	 * Set on its own and not derived from receiveUserIds, so the two can disagree if only one is
	 * changed.
	 */
	@Transient
	private String receiveUserNames;

	@Transient
	private String operatorCode;

	@Transient
	private String roleNames;

	@Transient
	private String sendUserOrgName;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getReceiveUserIds() {
		return receiveUserIds;
	}

	public void setReceiveUserIds(String receiveUserIds) {
		this.receiveUserIds = receiveUserIds;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getSendMsgFormatType() {
		return sendMsgFormatType;
	}

	public void setSendMsgFormatType(String sendMsgFormatType) {
		this.sendMsgFormatType = sendMsgFormatType;
	}

	public String getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(String filePaths) {
		this.filePaths = filePaths;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getReceiveOrgIds() {
		return receiveOrgIds;
	}

	public void setReceiveOrgIds(String receiveOrgIds) {
		this.receiveOrgIds = receiveOrgIds;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getSendUserOrg() {
		return sendUserOrg;
	}

	public void setSendUserOrg(String sendUserOrg) {
		this.sendUserOrg = sendUserOrg;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getOrgNames() {
		return orgNames;
	}

	public void setOrgNames(String orgNames) {
		this.orgNames = orgNames;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public Boolean getIsSend() {
		return isSend;
	}

	public void setIsSend(Boolean isSend) {
		this.isSend = isSend;
	}

	public String getReceiveOrgNames() {
		return receiveOrgNames;
	}

	public void setReceiveOrgNames(String receiveOrgNames) {
		this.receiveOrgNames = receiveOrgNames;
	}

	public String getReceiveUserNames() {
		return receiveUserNames;
	}

	public void setReceiveUserNames(String receiveUserNames) {
		this.receiveUserNames = receiveUserNames;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public String getSendUserOrgName() {
		return sendUserOrgName;
	}

	public void setSendUserOrgName(String sendUserOrgName) {
		this.sendUserOrgName = sendUserOrgName;
	}

}

/*
 * Holds one received message in tsys_msg_inbox, keyed by msgId and receiveUserId together, so a
 * message sent to several users has one row per recipient. Each row keeps sender, sender org,
 * tenant, kind, title, content, URLs, file paths, a business type, three ext columns, and send and
 * receive times. isRead, operatorCode, systemNo, isOpenTenant and sendUserOrgName are @Transient
 * and filled only by callers.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_msg_inbox 的实体
 */
@Table(name = "tsys_msg_inbox")
public class TSysMsgInbox implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String msgId;

	@Id
	private String receiveUserId;

	private String tenantId;

	/**
	 * receiveTime and sendTime are mutable java.util.Date values that the getters and setters pass
	 * through as the same instance, so changing a returned Date changes this row too.
	 */
	private Date receiveTime;

	private String sendUserId;

	private String kindCode;

	private String content;

	private String msgTitle;

	/**
	 * A String, unlike the two Date fields, so this class neither parses it nor compares it as a
	 * time.
	 */
	private String readTime;

	private String sendUserOrg;

	/**
	 * urls and filePaths are each one String; this class does not split them or check their
	 * format.
	 */
	private String urls;

	private String ext2;

	private String ext3;

	private String ext1;

	private Date sendTime;

	private String businessType;

	private String filePaths;

	// 以下为非持久化字段

	@Transient
	private Boolean isRead;

	@Transient
	private String operatorCode;

	@Transient
	private String systemNo;

	/**
	 * Text flag starting as "false"; compare it as a String, and note that the setter can
	 * overwrite it with null.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String sendUserOrgName;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public String getSendUserOrg() {
		return sendUserOrg;
	}

	public void setSendUserOrg(String sendUserOrg) {
		this.sendUserOrg = sendUserOrg;
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(String filePaths) {
		this.filePaths = filePaths;
	}

	/**
	 * Boolean wrapper, so it can be null as well as true or false; nothing here derives it from
	 * readTime or keeps the two consistent.
	 */
	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getSendUserOrgName() {
		return sendUserOrgName;
	}

	public void setSendUserOrgName(String sendUserOrgName) {
		this.sendUserOrgName = sendUserOrgName;
	}

}

/*
 * Holds one notice in tsys_notice, keyed by noticeId, with title, content, file name, type and
 * show type codes, releaser and creator, enable and new flags, a uuid, and a date window. Dates
 * come in two shapes: beginDate, endDate, createDate and lastModifyDate are Integers, while
 * publishDate is a String. Transient fields hold name strings for five coded fields and formatted
 * strings for three dates, plus tenantCode, systemNo and operatorCode.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_notice 的实体
 */
@Table(name = "tsys_notice")
public class TSysNotice implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String noticeId;

	private String tenantId;

	private String releaser;

	private String title;

	/**
	 * Integer, so it compares as a number, but a null throws NullPointerException when unboxed,
	 * and the class does not check it against endDate.
	 */
	private Integer beginDate;

	/**
	 * Unlike the other dates this is a String, so it sorts and compares as text, not as a number.
	 */
	private String publishDate;

	private String fileName;

	/**
	 * noticeType and noticeShowType are free String codes; no fixed set of values is enforced
	 * here.
	 */
	private String noticeType;

	private String kindCode;

	/**
	 * lastModifyDate and lastModifier are plain columns; no setter here updates them when other
	 * fields change.
	 */
	private Integer lastModifyDate;

	private String lastModifier;

	private Integer createDate;

	private String noticeShowType;

	private String creator;

	private String isNew;

	private String content;

	/**
	 * isEnabled and isNew are String flags, so any text or null is accepted; their readable forms
	 * sit in isEnabledName and isNewName, set independently.
	 */
	private String isEnabled;

	/**
	 * A mapped column separate from the noticeId key; this class neither generates nor checks
	 * either value.
	 */
	private String uuid;

	private Integer endDate;

	// 以下为非持久化字段

	@Transient
	private String isEnabledName;

	@Transient
	private String systemNo;

	@Transient
	private String noticeShowTypeName;

	/**
	 * Separate from the mapped tenantId; nothing here links the two.
	 */
	@Transient
	private String tenantCode;

	@Transient
	private String isNewName;

	@Transient
	private String operatorCode;

	/**
	 * Not derived from releaser; setting one leaves the other unchanged.
	 */
	@Transient
	private String releaserName;

	@Transient
	private String noticeTypeName;

	/**
	 * Each *Fmt string is set on its own; changing endDate leaves endDateFmt unchanged, and the
	 * reverse.
	 */
	@Transient
	private String endDateFmt;

	@Transient
	private String beginDateFmt;

	@Transient
	private String publishDateFmt;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getReleaser() {
		return releaser;
	}

	public void setReleaser(String releaser) {
		this.releaser = releaser;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public Integer getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(Integer lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public void setLastModifier(String lastModifier) {
		this.lastModifier = lastModifier;
	}

	public Integer getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Integer createDate) {
		this.createDate = createDate;
	}

	public String getNoticeShowType() {
		return noticeShowType;
	}

	public void setNoticeShowType(String noticeShowType) {
		this.noticeShowType = noticeShowType;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public String getIsEnabledName() {
		return isEnabledName;
	}

	public void setIsEnabledName(String isEnabledName) {
		this.isEnabledName = isEnabledName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getNoticeShowTypeName() {
		return noticeShowTypeName;
	}

	public void setNoticeShowTypeName(String noticeShowTypeName) {
		this.noticeShowTypeName = noticeShowTypeName;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getIsNewName() {
		return isNewName;
	}

	public void setIsNewName(String isNewName) {
		this.isNewName = isNewName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getReleaserName() {
		return releaserName;
	}

	public void setReleaserName(String releaserName) {
		this.releaserName = releaserName;
	}

	public String getNoticeTypeName() {
		return noticeTypeName;
	}

	public void setNoticeTypeName(String noticeTypeName) {
		this.noticeTypeName = noticeTypeName;
	}

	public String getEndDateFmt() {
		return endDateFmt;
	}

	public void setEndDateFmt(String endDateFmt) {
		this.endDateFmt = endDateFmt;
	}

	public String getBeginDateFmt() {
		return beginDateFmt;
	}

	public void setBeginDateFmt(String beginDateFmt) {
		this.beginDateFmt = beginDateFmt;
	}

	public String getPublishDateFmt() {
		return publishDateFmt;
	}

	public void setPublishDateFmt(String publishDateFmt) {
		this.publishDateFmt = publishDateFmt;
	}

}

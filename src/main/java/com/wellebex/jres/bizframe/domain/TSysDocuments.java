package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name="tsys_documents")
public class TSysDocuments implements Serializable {
	private static final long serialVersionUID = 7949012105291548408L;
	private String uuid;
	private String fileName;
	private String filePath;
	private String id;
	private String type;
	@Transient
	private String operatorCode;
	@Transient
	private String systemNo;
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUuid() {
		return uuid;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	@Transient
	private String isOpenTenant="false";
	@Transient
	private String tenantCode;
	
	@Transient
	private String userToken;
	@Transient
	private String ipAddr;
	@Transient
	private String tenantId;
	@Transient
	private String noticeId;
	/**
	 * uuids and fileNames each hold several values in one String; nothing here splits them or
	 * keeps them in step with uuid and fileName.
	 */
	@Transient
	private String uuids;
	@Transient
	private String fileNames;
	
	public String getFileNames() {
		return fileNames;
	}
	public void setFileNames(String fileNames) {
		this.fileNames = fileNames;
	}
	public String getUuids() {
		return uuids;
	}
	public void setUuids(String uuids) {
		this.uuids = uuids;
	}
	/**
	 * Getters and setters below are plain reads and writes, with no null or blank handling.
	 */
	public String getOperatorCode() {
		return operatorCode;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}


}

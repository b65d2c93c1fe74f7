/*
 * Carries one approval-history record for the table tsys_approval_history, keyed by the app_id
 * column, together with request context that is not stored. The stored part describes what went
 * through approval: model type, the business primary key, a JSON copy of the data, the operation
 * type and extInfo. It also stores the outcome: result, remark, approver, attachment, reason,
 * creator and creation time. Fields marked @Transient hold caller-side values such as operator,
 * system number, tenant flag and code, user token and IP addresses, which travel with the object
 * but are left out of the table mapping. The class has no logic beyond plain accessors.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_approval_history")
public class TSysApprovalHistory implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes previously serialized
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = -5490330861554363335L;

    /**
     * 审批Id
     */
    @Id
    @Column(name = "app_id")
    private String appId;

    /** 数据模型 */
    private String modelType;

    /** 审批的业务数据的主键 */
    private String primaryValue;

    /** 审批任务中业务数据的json */
    private String dataJson;

    /** 操作类型 */
    private String operateType;

    /**
     * 同一表中其他外键的主键
     */
    private String extInfo;

    /**
     * 审批Id
     */
    private String approvalId;
    /**
     * 附件id
     */
    private String attachment;
    /**
     * 附件名称
     */
    private String attachmentName;
    /**
     * 原因
     */
    private String reason;
    /**
     * 创建人
     */
    private String createUserId;
    /**
     * 创建时间
     */
    private Integer createTime;
    /**
     * 审批结果
     */
    private String approvalResult;
    /**
     * 备注
     */
    private String approvalRemark;
    /**
     * 审批人员
     */
    private String approvalUserId;

    @Transient
    private String operatorCode;

    @Transient
    private String systemNo;

    /**
     * Defaults to the string "false", not a Boolean, so readers must compare text; calling the
     * setter with null replaces the default with null.
     */
    @Transient
    private String isOpenTenant = "false";

    @Transient
    private String tenantCode;

    @Transient
    private String userToken;
    /**
     * ipAddr and ip are independent fields, and setting one does not fill the other.
     */
    @Transient
    private String ipAddr;
    @Transient
    private String ip;

    /**
     * Returns the value of the key column app_id; approvalId is a separate field and is not kept
     * in step with it.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getApprovalId() {
        return approvalId;
    }

    public void setApprovalId(String approvalId) {
        this.approvalId = approvalId;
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

    public String getApprovalResult() {
        return approvalResult;
    }

    public void setApprovalResult(String approvalResult) {
        this.approvalResult = approvalResult;
    }

    public String getApprovalRemark() {
        return approvalRemark;
    }

    public void setApprovalRemark(String approvalRemark) {
        this.approvalRemark = approvalRemark;
    }

    public String getApprovalUserId() {
        return approvalUserId;
    }

    public void setApprovalUserId(String approvalUserId) {
        this.approvalUserId = approvalUserId;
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

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * Returns an Integer that is null until set, so unboxing it to int without a check throws
     * NullPointerException.
     */
    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }
}

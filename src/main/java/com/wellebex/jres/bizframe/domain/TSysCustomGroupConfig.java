/*
 * Describes one custom group configuration mapped to tsys_custom_group_config with group_id as
 * key, plus values that only travel with a request. Stored fields cover the operation type and
 * group type codes, the group name and its traditional-Chinese form, creator and last modifier
 * with Integer dates, remark, tenant id, kind code and approval status. Fields marked @Transient
 * hold display names for the two type codes and caller context such as operator, system number,
 * tenant flag and code, user token, IP addresses and user id. These are left out of the table
 * mapping but are kept by Java serialization. Only accessors are defined, so filling names and
 * context is left to callers.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name = "tsys_custom_group_config")
public class TSysCustomGroupConfig implements Serializable {

    /**
     * Keeps serialized forms compatible; changing it breaks deserialization of earlier serialized
     * instances.
     */
    private static final long serialVersionUID = -4593143230712016996L;

    /**
     * group_id is the single key column, and no other field here names its column explicitly.
     */
    @Id
    @Column(name = "group_id")
    private String groupId;

    /** 操作类型 */
    private String operType;

    /** 操作类型名称 */
    @Transient
    private String operTypeName;

    /** 分组分类  */
    private String groupType;

    /** 分组分类名称 */
    @Transient
    private String groupTypeName;

    /** 分组名称 */
    private String groupName;

    /** 分组名称(繁体) */
    private String langGroupName;

    /** 创建人 */
    private String creator;

    /** 创建时间 */
    private Integer createDate;

    /** 修改人 */
    private String lastModifier;

    /** 修改时间 */
    private Integer lastModifyDate;

    /** 备注 */
    private String remark;
    /** 操作人 */
    @Transient
    private String operatorCode;

   /** 租户id*/
    private String tenantId;

    /** 知识内码 */
    private String kindCode;

    /** 外部传入system_no, 内部不做持久化 */
    @Transient
    private String systemNo;

    /** 外部传入isOpenTenant, 默认false */
    @Transient
    private String isOpenTenant = "false";

    /** 外部传入tenant_code, 内部不做持久化 */
    @Transient
    private String tenantCode;

    /** 外部传入user_token, 内部不做持久化 */
    @Transient
    private String userToken;

    /** 审批状态 */
    private String approvalStatus;

    /**
     * ipAddr and ip are separate transient values, and neither setter copies into the other.
     */
    @Transient
    private String ipAddr;
//日志用户ip信息
    @Transient
    private String ip;

    /**
     * A transient user id, distinct from the stored creator and lastModifier fields; nothing here
     * links them.
     */
    @Transient
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returns the string "false" unless a caller has set another value, including null.
     */
    public String getIsOpenTenant() {
        return isOpenTenant;
    }

    public void setIsOpenTenant(String isOpenTenant) {
        this.isOpenTenant = isOpenTenant;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }


    /**
     * Dates are Integer, not a date type, and stay null until set; unboxing a null one throws
     * NullPointerException.
     */
    public Integer getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Integer createDate) {
        this.createDate = createDate;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public Integer getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Integer lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * The name is transient and separate from operType; setting the code does not update it, so it
     * stays null until a caller fills it.
     */
    public String getOperTypeName() {
        return operTypeName;
    }

    public void setOperTypeName(String operTypeName) {
        this.operTypeName = operTypeName;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    /**
     * tenantId is stored, whereas tenantCode is transient, and the two are not linked in this
     * class.
     */
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getKindCode() {
        return kindCode;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }

    public String getSystemNo() {
        return systemNo;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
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

    public String getLangGroupName() {
        return langGroupName;
    }

    public void setLangGroupName(String langGroupName) {
        this.langGroupName = langGroupName;
    }

    /**
     * approvalStatus is a stored field, and no values are defined or checked here.
     */
    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}

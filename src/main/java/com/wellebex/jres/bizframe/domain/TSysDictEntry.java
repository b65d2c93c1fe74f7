/*
 * Models one dictionary entry in tsys_dict_entry, keyed by dict_entry_code. Its stored values are
 * kind code, control flag, lifecycle, platform, remark, tree index, operation status, tenant id
 * and system code. Transient fields carry display names filled by callers, a parent code, request
 * context, paging defaults, export options and entry codes used for lookups. Several accessor
 * pairs are aliases that read and write the same field under other names: setEntryCode, setKindId
 * and setIndexLocation overwrite dictEntryCode, kindCode and dictTreeIdx. toString joins selected
 * fields into one delimited string.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * @Description 对应数据库的表：tsys_dict_entry
 */
@Table(name = "tsys_dict_entry")
public class TSysDictEntry implements Serializable {

    /**
     * Changing this value makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -5426654059095010321L;

    @Id
    /** 字典表代码 */
    @Column(name = "dict_entry_code")
    private String dictEntryCode;

    /** 字典表名称 */
    private String dictEntryName;

    /** 知识类型代码 */
    private String kindCode;

    /** 控制标志 */
    private String ctrlFlag;

    /** 应用生命周期 */
    private String lifecycle;

    /** 所属平台 */
    private String platform;

    /** 备注 */
    private String remark;

    /** 二层代码树的index */
    private String dictTreeIdx;

    /** 操作状态 */
    private String optStatus;

    /** 操作状态名称 */
    @Transient
    private String optStatusName;

    /** 知识模型名称 */
    @Transient
    private String kindName;

    /** 所属平台翻译 */
    @Transient
    private String platformName;

    /** 代码树的父节点代码 */
    @Transient
    private String parentCode;


    /** 外部传入operator_code, 内部不做持久化 */
    @Transient
    private String operatorCode;

    /** 租户id*/
    private String tenantId;

    /** 系统编号*/
    private String systemCode;

    /**
     * systemNo is transient input, unlike the stored systemCode field, and the class never copies
     * one into the other.
     */
    @Transient
    private String systemNo;

    /** 外部传入isOpenTenant, 默认false */
    @Transient
    private String isOpenTenant = "false";

    /** 外部传入tenant_code, 内部不做持久化  租户code*/
    @Transient
    private String tenantCode;

    /** 外部传入user_token, 内部不做持久化 */
    @Transient
    private String userToken;

    @Transient
    private String ipAddr;

    /**
     * Paging starts at page 1 with 10 rows per page unless set; the setters accept null or zero
     * without checking.
     */
    @Transient
    private Integer pageNo = 1;

    @Transient
    private Integer pageSize = 10;

    @Transient
    private String downloadType;
    //日志用户ip信息
    @Transient
    private String ip;

    /**
     * exportSqlType and downloadType are plain strings, and their allowed values are not defined
     * here.
     */
    @Transient
    private String exportSqlType;

    // 根据字典项编码获取数据字典
    @Transient
    private String dictEntryCodes;

    /**
     * Kept apart from dictEntryCodes; nothing in this class splits that string into this array or
     * keeps the two in step.
     */
    @Transient
    private String[] dictEntryCodeArray;

    public String getExportSqlType() {
        return exportSqlType;
    }

    public void setExportSqlType(String exportSqlType) {
        this.exportSqlType = exportSqlType;
    }

    public String getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        // Joins code, name, kind code, kind name and operation status name with the separator
        // "@_AQSQL_@", and null values appear as the text null. For code A, name B, kind K, no
        // kind name and status name S, the result is A@_AQSQL_@B@_AQSQL_@K@_AQSQL_@null@_AQSQL_@S.
        // kindName and optStatusName are transient, so they show only if a caller has filled them.
        return dictEntryCode + "@_AQSQL_@" + dictEntryName + "@_AQSQL_@" + kindCode + "@_AQSQL_@" + kindName + "@_AQSQL_@" + optStatusName;
    }

    public String getIsOpenTenant() {
        return isOpenTenant;
    }

    public void setIsOpenTenant(String isOpenTenant) {
        this.isOpenTenant = isOpenTenant;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getDictEntryCode() {
        return dictEntryCode;
    }

    public void setDictEntryCode(String dictEntryCode) {
        this.dictEntryCode = dictEntryCode;
    }

    public String getKindCode() {
        return kindCode;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }

    public String getDictEntryName() {
        return dictEntryName;
    }

    public void setDictEntryName(String dictEntryName) {
        this.dictEntryName = dictEntryName;
    }

    public String getCtrlFlag() {
        return ctrlFlag;
    }

    public void setCtrlFlag(String ctrlFlag) {
        this.ctrlFlag = ctrlFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * An alias of getDictEntryCode that returns the same field.
     */
    public String getEntryCode() {
        return dictEntryCode;
    }

    public String getEntryName() {
        return dictEntryName;
    }

    public String getKindId() {
        return kindCode;
    }

    /**
     * setEntryCode, setEntryName and setKindId write dictEntryCode, dictEntryName and kindCode, so
     * when both an alias and its direct setter are called, whichever ran last wins.
     */
    public void setEntryCode(String entryCode) {
        this.dictEntryCode = entryCode;
    }

    public void setEntryName(String entryName) {
        this.dictEntryName = entryName;
    }

    public void setKindId(String kindId) {
        this.kindCode = kindId;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDictTreeIdx() {
        return dictTreeIdx;
    }

    public void setDictTreeIdx(String dictTreeIdx) {
        this.dictTreeIdx = dictTreeIdx;
    }

    /**
     * getIndexLocation and setIndexLocation read and write dictTreeIdx under another name.
     */
    public String getIndexLocation() {
        return dictTreeIdx;
    }

    public void setIndexLocation(String indexLocation) {
        this.dictTreeIdx = indexLocation;
    }

    public String getSystemNo() {
        return systemNo;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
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

    /**
     * Returns 1 until set, but returns null if a caller has set null.
     */
    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getOptStatusName() {
        return optStatusName;
    }

    public void setOptStatusName(String optStatusName) {
        this.optStatusName = optStatusName;
    }

    public String getDictEntryCodes() {
        return dictEntryCodes;
    }

    public void setDictEntryCodes(String dictEntryCodes) {
        this.dictEntryCodes = dictEntryCodes;
    }

    public String[] getDictEntryCodeArray() {
        return dictEntryCodeArray;
    }

    /**
     * Stores the given array reference without copying, so later changes the caller makes to that
     * array show through here.
     */
    public void setDictEntryCodeArray(String[] dictEntryCodeArray) {
        this.dictEntryCodeArray = dictEntryCodeArray;
    }

}

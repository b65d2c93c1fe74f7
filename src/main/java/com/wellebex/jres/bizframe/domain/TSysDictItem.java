/*
 * Models one dictionary item in tsys_dict_item, keyed by dict_item_code and linked to its entry
 * through dictEntryCode. Its stored values are names in three forms, an order number, a relation
 * code, lifecycle, platform, an enabled flag, operation status and tenant id. Transient fields
 * carry display names, an orders string, request context and a current item name. equals and
 * hashCode compare a fixed set of nine fields, and toString joins nine values with a fixed
 * separator. Alias accessors such as getKey, getId, getValue and getOrder read and write the same
 * fields as the dictItem* accessors.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 *
 * @Description 数据字典项
 *
 */
@Table(name = "tsys_dict_item")
public class TSysDictItem implements Serializable {

    private static final long serialVersionUID = 8757521213312780740L;

    @Id
    @Column(name = "dict_item_code")
    private String dictItemCode;

    /** 字典项名称 */
    private String dictItemName;


    /** 字典项名称(繁体) */
    private String langDictItemName;

    /**
     * hkDictItemName is stored alongside langDictItemName and takes part in equals, hashCode and
     * toString.
     */
    private String hkDictItemName;

    /** 字典项所属的二级字典代码 */
    private String dictEntryCode;

    /** 字典项排序 */
    private Integer dictItemOrder;

    /** 关联代码 */
    private String relCode;

    /** 应用生命周期 */
    private String lifecycle;

    /** 所属平台 */
    private String platform;

    /** 是否有效 */
    private String isEnabled;

    /**  操作状态 */
    private String optStatus;

    /** 操作状态名称 */
    @Transient
    private String optStatusName;

    /**  是否有效名称 */
    @Transient
    private String isEnabledName;


    /**
     * Although orders is transient, it is one of the fields that equals and hashCode compare.
     */
    @Transient
    private String orders;

    /** 外部传入operator_code, 内部不做持久化 */
    @Transient
    private String operatorCode;

    /** 外部传入user_token, 内部不做持久化 */
    @Transient
    private String userToken;

    /**
     * tenantId is stored but left out of equals and hashCode, though toString includes it.
     */
    private String tenantId;

    @Transient
    private String systemNo;

    @Transient
    private String tenantCode;

    @Transient
    private String isOpenTenant = "false";

    @Transient
    private String ipAddr;
    //日志用户ip信息
    @Transient
    private String ip;

    /**
     * currDictItemName is transient, and no method here uses it besides its own accessors.
     */
    @Transient
    private String currDictItemName;

    /**
     * An explicit no-argument constructor; every field starts null except isOpenTenant, which
     * starts as the string "false".
     */
    public TSysDictItem() {
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain TSysDictItem.
        if (o == null || getClass() != o.getClass()) return false;
        TSysDictItem obj = (TSysDictItem) o;
        // Compares dictItemCode, dictItemName, dictEntryCode, dictItemOrder, isEnabled, orders,
        // langDictItemName, hkDictItemName and optStatus. relCode, lifecycle, platform, tenantId
        // and the transient context are ignored, so two items that differ only in tenantId, say T1
        // and T2, are equal.
        return Objects.equals(dictItemCode, obj.dictItemCode)
                && Objects.equals(dictItemName, obj.dictItemName)
                && Objects.equals(dictEntryCode, obj.dictEntryCode)
                && Objects.equals(dictItemOrder, obj.dictItemOrder)
                && Objects.equals(isEnabled, obj.isEnabled)
                && Objects.equals(orders, obj.orders)
                && Objects.equals(langDictItemName, obj.langDictItemName)
                && Objects.equals(hkDictItemName, obj.hkDictItemName)
                && Objects.equals(optStatus, obj.optStatus);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hashes;
        // changing any of them while the item sits in a hash-based collection leaves it filed
        // under its old hash.
        return Objects.hash(dictItemCode, dictItemName, dictEntryCode, dictItemOrder, isEnabled, orders,
                langDictItemName, hkDictItemName, optStatus);
    }

    @Override
    public String toString() {
        // Joins entry code, item code, name, order, enabled name, tenant id, langDictItemName,
        // hkDictItemName and operation status name with "@_AQSQL_@", and null values print as
        // null. isEnabledName and optStatusName are transient display values that callers must
        // fill.
        return dictEntryCode + "@_AQSQL_@" + dictItemCode + "@_AQSQL_@" + dictItemName + "@_AQSQL_@" + dictItemOrder + "@_AQSQL_@" + isEnabledName +"@_AQSQL_@"+tenantId + "@_AQSQL_@"+langDictItemName +"@_AQSQL_@" + hkDictItemName+ "@_AQSQL_@" + optStatusName;
    }


    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public void setDictItemCode(String dictItemCode) {
        this.dictItemCode = dictItemCode;
    }

    public String getDictEntryCode() {
        return dictEntryCode;
    }

    public void setDictEntryCode(String dictEntryCode) {
        this.dictEntryCode = dictEntryCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public Integer getDictItemOrder() {
        return dictItemOrder;
    }

    public void setDictItemOrder(Integer dictItemOrder) {
        this.dictItemOrder = dictItemOrder;
    }

    public String getDictEntryId() {
        return dictEntryCode;
    }

    public String getKey() {
        return dictItemCode;
    }

    /**
     * getOrder returns the same Integer as getDictItemOrder and may be null.
     */
    public Integer getOrder() {
        return dictItemOrder;
    }

    public String getRelCode() {
        return relCode;
    }

    public String getValue() {
        return dictItemName;
    }

    public void setDictEntryId(String dictEntryId) {
        this.dictEntryCode = dictEntryId;
    }

    /**
     * setKey and setId both overwrite dictItemCode, which is also the key column.
     */
    public void setKey(String key) {
        this.dictItemCode = key;
    }

    /**
     * Takes a primitive int, so it cannot clear the order; setDictItemOrder(null) does that.
     */
    public void setOrder(int order) {
        this.dictItemOrder = order;
    }

    public void setRelCode(String relCode) {
        this.relCode = relCode;
    }

    /**
     * setValue overwrites dictItemName, the same field that setDictItemName writes.
     */
    public void setValue(String value) {
        this.dictItemName = value;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getIsEnabledName() {
        return isEnabledName;
    }

    public void setIsEnabledName(String isEnabledName) {
        this.isEnabledName = isEnabledName;
    }

    public String getId() {
        return dictItemCode;
    }

    public void setId(String id) {
        this.dictItemCode = id;
    }

    public String getLangDictItemName() {
        return langDictItemName;
    }

    public void setLangDictItemName(String langDictItemName) {
        this.langDictItemName = langDictItemName;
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

    public String getHkDictItemName() {
        return hkDictItemName;
    }

    public void setHkDictItemName(String hkDictItemName) {
        this.hkDictItemName = hkDictItemName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getIsOpenTenant() {
        return isOpenTenant;
    }

    public void setIsOpenTenant(String isOpenTenant) {
        this.isOpenTenant = isOpenTenant;
    }

    public String getCurrDictItemName() {
        return currDictItemName;
    }

    public void setCurrDictItemName(String currDictItemName) {
        this.currDictItemName = currDictItemName;
    }

    public String getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    public String getOptStatusName() {
        return optStatusName;
    }

    public void setOptStatusName(String optStatusName) {
        this.optStatusName = optStatusName;
    }
}

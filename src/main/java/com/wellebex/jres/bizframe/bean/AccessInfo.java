/*
 * Holds one system access configuration record as String properties, each with a plain getter and
 * setter, and does no validation or conversion. Every limit, including the account, client, packet
 * and byte counts, is kept as text, so a caller that needs a number must parse it itself and deal
 * with null or non-numeric values.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 系统接入信息实体类 appId
 * 
 */
public class AccessInfo extends BaseBean {
    /**
     * Fixed serial version, so serialized instances stay readable between builds while the field
     * layout stays compatible; change it only when a field change breaks that.
     */
    private static final long serialVersionUID = -416306436436681597L;

    /** 用户编号 */
    private String nAcuserNo;

    /** 最大可接入账号 */
    private String nMaxAccount;

    /** 同时允许连接的客户端数量 */
    private String nMaxClient;

    /** 最多允许激活客户端数量 */
    private String nActiveClient;

    /** 最大包数量 */
    private String nMaxSendPackets;

    /** 允许最大发送字节数量 */
    private String nMaxSendBytes;

    /** 路由地址 */
    private String nRouteByName;

    /** 是否允许批量发送 */
    private String nBulkSend;

    /** 应用协议 */
    private String uiApplyProtocol;

    /** 密钥 */
    private String szLicenseNo;

    /** 功能 */
    private String szFunctions;

    /**
     * Accessor names keep the lowercase letter after get or set, as in getnAcuserNo, so that
     * JavaBeans introspection derives the property name nAcuserNo; writing getNAcuserNo would
     * yield NAcuserNo instead, because the first two letters would both be uppercase.
     */
    public String getnAcuserNo() {
        return nAcuserNo;
    }

    public void setnAcuserNo(String nAcuserNo) {
        this.nAcuserNo = nAcuserNo;
    }

    public String getnMaxAccount() {
        return nMaxAccount;
    }

    public void setnMaxAccount(String nMaxAccount) {
        this.nMaxAccount = nMaxAccount;
    }

    public String getnMaxClient() {
        return nMaxClient;
    }

    public void setnMaxClient(String nMaxClient) {
        this.nMaxClient = nMaxClient;
    }

    public String getnActiveClient() {
        return nActiveClient;
    }

    public void setnActiveClient(String nActiveClient) {
        this.nActiveClient = nActiveClient;
    }

    public String getnMaxSendPackets() {
        return nMaxSendPackets;
    }

    public void setnMaxSendPackets(String nMaxSendPackets) {
        this.nMaxSendPackets = nMaxSendPackets;
    }

    /**
     * The byte limit is a String, so a long digit string is stored unchanged with no overflow
     * check here; any range check happens only where it is parsed.
     */
    public String getnMaxSendBytes() {
        return nMaxSendBytes;
    }

    public void setnMaxSendBytes(String nMaxSendBytes) {
        this.nMaxSendBytes = nMaxSendBytes;
    }

    public String getnRouteByName() {
        return nRouteByName;
    }

    public void setnRouteByName(String nRouteByName) {
        this.nRouteByName = nRouteByName;
    }

    public String getnBulkSend() {
        return nBulkSend;
    }

    public void setnBulkSend(String nBulkSend) {
        this.nBulkSend = nBulkSend;
    }

    public String getUiApplyProtocol() {
        return uiApplyProtocol;
    }

    public void setUiApplyProtocol(String uiApplyProtocol) {
        this.uiApplyProtocol = uiApplyProtocol;
    }

    /**
     * Returned exactly as set, with no masking or copying.
     */
    public String getSzLicenseNo() {
        return szLicenseNo;
    }

    public void setSzLicenseNo(String szLicenseNo) {
        this.szLicenseNo = szLicenseNo;
    }

    public String getSzFunctions() {
        return szFunctions;
    }

    public void setSzFunctions(String szFunctions) {
        this.szFunctions = szFunctions;
    }

}

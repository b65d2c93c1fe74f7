/*
 * Holds the settings for one parent node: remote ip and port, an optional local address and port,
 * group name and member number, charset, license number and password, pool size, node type, and
 * the client safe level with its SSL parameters. It is a mutable bean and does no validation.
 * ParentNodeGroup builds one per member and copies the group-wide name, license and pool size into
 * each. cloneMember makes a partial copy that keeps the group-wide and security settings.
 */
package com.wellebex.jres.impl.t2channel.client;

import com.wellebex.jres.impl.t2channel.safe.ssl.SSLParameter;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;

/**
 * 父节点信息
 *
 */
public class ParentNode {
    private String ip;

    private int port;

    private String localIp;

    private int localPort;

    private String nodeName;

    /**
     * Member number inside the group; ParentNodeGroup keys both its map and its ordered list by
     * it, and ParentNodeGroups accepts only values of zero or more.
     */
    private int nodeNo;

    private String charset;

    private String licenseNo;

    private String licensePwd;

    private int poolSize;

    private int nodeType;

    /**
     * Defaults to SafeLevel.NONE, so a node set up without security settings reports no protection
     * instead of null.
     */
    private SafeLevel clientSafeLevel = SafeLevel.NONE;

    /**
     * Starts as an empty SSLParameter, so the getter returns a non-null object until a null is
     * set.
     */
    private SSLParameter clientSSLParameter = new SSLParameter();

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    /**
     * @return the nodeName
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * @return the nodeNo
     */
    public int getNodeNo() {
        return nodeNo;
    }

    /**
     * @return the charset
     */
    public String getCharset() {
        return charset;
    }

    /**
     * @return the licenseNo
     */
    public String getLicenseNo() {
        return licenseNo;
    }

    /**
     * @return the poolSize
     */
    public int getPoolSize() {
        return poolSize;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeNo(int nodeNo) {
        this.nodeNo = nodeNo;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public SafeLevel getClientSafeLevel() {
        return clientSafeLevel;
    }

    public void setClientSafeLevel(SafeLevel clientSafeLevel) {
        this.clientSafeLevel = clientSafeLevel;
    }

    public SSLParameter getClientSSLParameter() {
        return clientSSLParameter;
    }

    public void setClientSSLParameter(SSLParameter clientSSLParameter) {
        this.clientSSLParameter = clientSSLParameter;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getLicensePwd() {
        return licensePwd;
    }

    public void setLicensePwd(String licensePwd) {
        this.licensePwd = licensePwd;
    }

    /**
     * Copies charset, safe level, SSL parameters, license number and password, node name, node
     * type and pool size into a new node. The ip, port, local ip and port, and nodeNo stay at null
     * or 0 for the caller to fill in. The SSLParameter reference is stored as given, so the copy
     * and this node share one object and a change to it shows in both.
     */
    public ParentNode cloneMember() {
        ParentNode node = new ParentNode();
        node.setCharset(this.getCharset());
        node.setClientSafeLevel(this.getClientSafeLevel());
        node.setClientSSLParameter(this.getClientSSLParameter());
        node.setLicenseNo(this.getLicenseNo());
        node.setNodeName(this.getNodeName());
        node.setNodeType(this.getNodeType());
        node.setPoolSize(this.getPoolSize());
        node.setLicensePwd(this.getLicensePwd());
        return node;
    }
}

/*
 * Collects the parent nodes of one named group, which share a name, a license number and password,
 * and a pool size. Nodes are held twice: an ordered list of node numbers gives positional access
 * through getByIndex, and a map from number to node gives lookup by number. Both add methods and
 * removeParentNode update the list and the map. The nine-argument addParentNode builds the node
 * itself from group-wide values plus per-member ones.
 */
package com.wellebex.jres.impl.t2channel.client;

import com.wellebex.jres.impl.t2channel.safe.ssl.SSLParameter;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 组定义
 *
 */
public class ParentNodeGroup {
    /**
     * 组名
     */
    private String nodeName;

    /**
     * 授权信息
     */
    private String licenseNo;

    private String licensePwd;

    /**
     * 连接数
     */
    private int poolSize;

    /**
     * 组内的节点编号，有序
     */
    private List<Integer> nodeNos = new ArrayList<Integer>();

    /**
     * 组内的节点信息
     */
    private Map<Integer, ParentNode> parentNodes = new HashMap<Integer, ParentNode>();

    public ParentNodeGroup(String nodeName, String licenseNo, int poolSize, String licensePwd) {
        this.nodeName = nodeName;
        this.licenseNo = licenseNo;
        this.poolSize = poolSize;
        this.licensePwd = licensePwd;
    }

    /**
     * Appends the number without checking for it, while the map keeps only the latest node. Adding
     * number 3 twice gives the list [3, 3], with both positions resolving to the second node, and
     * getGroupSize then reports 2.
     */
    public void addParentNode(ParentNode node) {
        nodeNos.add(node.getNodeNo());
        parentNodes.put(node.getNodeNo(), node);
    }

    /**
     * Taking Integer makes List.remove(Object) drop the first entry equal to the number, not the
     * element at that index. Later positions shift down by one.
     */
    public void removeParentNode(Integer nodeNo) {
        nodeNos.remove(nodeNo);
        parentNodes.remove(nodeNo);
    }

    /**
     * The group's license number and password, name and pool size always override per-member
     * values. ParentNodeGroups passes the same SSLParameter and SafeLevel objects for every
     * member.
     */
    public void addParentNode(int nodeNo, String ip, int port, String localAddress, int localPort, String charset,
            SSLParameter sslParameter, SafeLevel safeLevel, int nodeType) {
        ParentNode node = new ParentNode();
        node.setCharset(charset);
        node.setIp(ip);
        node.setPort(port);
        node.setLocalIp(localAddress);
        node.setLocalPort(localPort);
        node.setLicenseNo(this.licenseNo);
        node.setLicensePwd(licensePwd);
        node.setNodeName(this.nodeName);
        node.setNodeNo(nodeNo);
        node.setPoolSize(this.poolSize);
        node.setClientSSLParameter(sslParameter);
        node.setClientSafeLevel(safeLevel);
        node.setNodeType(nodeType);

        // A number already listed keeps its position and only its map entry is replaced; re-adding
        // node 5 held at position 0 leaves it at position 0 with the new settings.
        int index = this.nodeNos.indexOf(nodeNo);
        if (index == -1) {
            nodeNos.add(nodeNo);
        }
        this.parentNodes.put(nodeNo, node);
    }

    public int getGroupSize() {
        return nodeNos.size();
    }

    /**
     * Returns null, rather than throwing, for an index outside 0..size-1.
     */
    public ParentNode getByIndex(int index) {
        int size = nodeNos.size();
        if (index < 0 || index >= size) {
            return null;
        }
        int nodeNo = nodeNos.get(index);
        return this.parentNodes.get(nodeNo);
    }

    public ParentNode getByNodeNo(int nodeNo) {
        return this.parentNodes.get(nodeNo);
    }

    /**
     * The port is compared as text with the decimal form of the int port, so "08080" does not
     * match 8080. The ip argument and port argument must be non-null.
     */
    public ParentNode getByIpPort(String ip, String port) {
        ParentNode targetNode = null;
        Iterator<ParentNode> nodeIt = this.parentNodes.values().iterator();
        while (nodeIt.hasNext()) {
            ParentNode node = nodeIt.next();
            if (ip.equals(node.getIp()) && port.equals("" + node.getPort())) {
                targetNode = node;
                break;
            }
        }
        return targetNode;
    }

    /**
     * @return the nodeName
     */
    public String getNodeName() {
        return nodeName;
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

    /**
     * @return the parentNodes
     */
    public Map<Integer, ParentNode> getParentNodes() {
        // Returns the live map, not a copy; changes made through it leave the ordered number list
        // untouched.
        return parentNodes;
    }

    /**
     * Nodes already added keep the values copied into them when they were built.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

}

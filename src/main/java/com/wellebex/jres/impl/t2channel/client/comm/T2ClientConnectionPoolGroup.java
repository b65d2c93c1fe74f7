/*
 * Keeps one connection pool per parent node of a named node group, keyed by node number. start
 * builds a pool for every non-null node in the group. The online methods add or remove single
 * nodes. replaceOnline compares a new group's node map with the current one, starts pools for new
 * nodes, stops pools for nodes that are gone, and then adopts the new group.
 */
package com.wellebex.jres.impl.t2channel.client.comm;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class T2ClientConnectionPoolGroup {

	private ParentNodeGroup nodeGroupInfo;

	private String nodeName;

	private java.util.Map<Integer, T2ClientConnectionPool> connectionPools = new HashMap<Integer, T2ClientConnectionPool>();

	private T2Environment environment;

	public T2ClientConnectionPoolGroup(ParentNodeGroup nodeGroupInfo, T2Environment environment) {
		this.nodeGroupInfo = nodeGroupInfo;
		this.environment = environment;
		this.nodeName = nodeGroupInfo.getNodeName();
	}

	public void start() {

		ParentNodeGroup nodeGroupInfo = this.nodeGroupInfo;

		int size = nodeGroupInfo.getGroupSize();

		for (int i = 0; i < size; i++) {
			ParentNode node = nodeGroupInfo.getByIndex(i);
			if (node != null) {
				T2ClientConnectionPool pool = new T2ClientConnectionPool(node, environment);
				connectionPools.put(node.getNodeNo(), pool);
				pool.start();
			}
		}
	}

	public void addParentNodeOnline(ParentNode node) {
		if (node != null) {
			// The node joins the group info before its pool starts.
			this.nodeGroupInfo.addParentNode(node);
			T2ClientConnectionPool pool = new T2ClientConnectionPool(node, environment);
			connectionPools.put(node.getNodeNo(), pool);
			pool.start();
		}

	}

	public void removeParentNodeOnline(Integer nodeNo) {
		T2ClientConnectionPool pool = connectionPools.get(nodeNo);
		// The node leaves the group info even when it has no pool.
		nodeGroupInfo.removeParentNode(nodeNo);
		if (pool != null) {
			pool.stop();
			connectionPools.remove(nodeNo);
		}
	}
	
	// 处理变更
	public void replaceOnline(ParentNodeGroup newGroup) {
		
		Map<Integer, ParentNode> newNodeMap = newGroup.getParentNodes();
		// A node found only in the new map gets a pool through addParentNodeOnline, which also
		// adds it to the current group info.
		for(Integer key : newNodeMap.keySet()) {
			// 发现新增节点
			if(nodeGroupInfo.getParentNodes().get(key) == null) {
				addParentNodeOnline(newNodeMap.get(key));
			}
		}
		
		ArrayList<Integer> thisNodeKeyList = new ArrayList<Integer>();
		thisNodeKeyList.addAll(nodeGroupInfo.getParentNodes().keySet());
		// Nodes present in both maps keep their running pools even if their settings changed; only
		// vanished nodes have their pools stopped.
		for(Integer key : thisNodeKeyList) {
			// 发现节点删除
			if(newNodeMap.get(key) == null) {
				T2ClientConnectionPool pool = connectionPools.get(key);
				if (pool != null) {
					pool.stop();
					connectionPools.remove(key);
				}
			}
		}
		
		// Adopts the new group, so later lookups and a later replaceOnline compare against it.
		this.nodeGroupInfo = newGroup;
	}

	public void stop() {
		// Stops each pool, then empties the map; the group info is left as it is.
		for (Iterator<Map.Entry<Integer, T2ClientConnectionPool>> it = connectionPools.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, T2ClientConnectionPool> entity = it.next();
			T2ClientConnectionPool pool = entity.getValue();
			if (pool != null) {
				pool.stop();
			}
		}
		connectionPools.clear();
	}

	public ParentNodeGroup getNodeGroupInfo() {
		return nodeGroupInfo;
	}

	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Returns the live map, so changes made by callers act on this group.
	 */
	public Map<Integer, T2ClientConnectionPool> getConnectionPools() {
		return connectionPools;
	}

}

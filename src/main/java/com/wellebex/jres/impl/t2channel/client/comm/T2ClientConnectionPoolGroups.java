/*
 * Top level of the client pools, with one pool group per node group name in an IndexMap that is
 * read by position and by name. The constructor stores its node-group config in a static map, so
 * getNodeGroups returns the config of the most recently built instance, including later online
 * edits to it. start builds pool groups only for groups with a non-zero pool size.
 * replaceAllT2ConnectionOnline reconciles everything against a new list, and the node methods
 * delegate to the named pool group.
 */
package com.wellebex.jres.impl.t2channel.client.comm;

import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class T2ClientConnectionPoolGroups {

	private IndexMap<ParentNodeGroup> nodeGroupsInfo;

	private IndexMap<T2ClientConnectionPoolGroup> connectionPoolGroups = new IndexMap<T2ClientConnectionPoolGroup>();

	private T2Environment environment;

	// 保存最近一次创建时传入的节点组配置
	private static Map<String, IndexMap<ParentNodeGroup>> nodeGroupsInfoMap = new ConcurrentHashMap();
	public static final String NODE_GROUPS = "nodeGroups";

	public T2ClientConnectionPoolGroups(IndexMap<ParentNodeGroup> nodeGroupsInfo, T2Environment environment) {
		if (nodeGroupsInfoMap.get(NODE_GROUPS) != null)
			nodeGroupsInfoMap.remove(NODE_GROUPS);
		// The stored reference is the same IndexMap this instance edits, so puts and removes below
		// also show through getNodeGroups.
		nodeGroupsInfoMap.put(NODE_GROUPS, nodeGroupsInfo);
		this.nodeGroupsInfo = nodeGroupsInfo;
		this.environment = environment;
	}

	public void start() {

		IndexMap<ParentNodeGroup> nodeGroupsInfo = this.nodeGroupsInfo;

		int size = nodeGroupsInfo.size();

		for (int i = 0; i < size; i++) {
			ParentNodeGroup group = nodeGroupsInfo.get(i);
			// Groups with pool size 0 get no pool group, which is why later lookups may return
			// null.
			if (group!=null && group.getPoolSize() != 0) {
				T2ClientConnectionPoolGroup connectionPoolGroup = new T2ClientConnectionPoolGroup(group, environment);
				connectionPoolGroups.put(group.getNodeName(), connectionPoolGroup);
				connectionPoolGroup.start();
			}
		}
	}
	
	// 处理变更
	public void replaceAllT2ConnectionOnline(List<ParentNodeGroup> newAllGroupList) {
		
		HashSet<String> newGroupNameSet = new HashSet<String>();
		
		for(ParentNodeGroup newGroup : newAllGroupList) {
			newGroupNameSet.add(newGroup.getNodeName());
			if(nodeGroupsInfo.get(newGroup.getNodeName()) == null) {
				// This must run before the put below, because addParentNodeGroupOnline skips names
				// already in nodeGroupsInfo; reversing the order would create no pool group.
				addParentNodeGroupOnline(newGroup);
				nodeGroupsInfo.put(newGroup.getNodeName(), newGroup);
			}else {
				T2ClientConnectionPoolGroup poolgroup = connectionPoolGroups.get(newGroup.getNodeName());
				// 连接池大小为0的组没有连接池组
				if (poolgroup != null) {
					// For an existing name, nodeGroupsInfo keeps its old ParentNodeGroup object,
					// and only the pool group adopts newGroup.
					poolgroup.replaceOnline(newGroup);
				}
			}
		}
		
		// The snapshot is needed because the loop removes entries from nodeGroupsInfo.
		ArrayList<ParentNodeGroup> thisGroupList = new ArrayList<ParentNodeGroup>(nodeGroupsInfo.size());
		thisGroupList.addAll(nodeGroupsInfo.getValues());
		for(ParentNodeGroup thisGroup : thisGroupList) {
			if(!newGroupNameSet.contains(thisGroup.getNodeName())) {
				// 已删除Node
				T2ClientConnectionPoolGroup thisPoolGroup = connectionPoolGroups.get(thisGroup.getNodeName());
				if (thisPoolGroup != null) {
					thisPoolGroup.stop();
				}
				// Names missing from the new list are dropped from both maps, whether or not they
				// had a pool group.
				connectionPoolGroups.remove(thisGroup.getNodeName());
				nodeGroupsInfo.remove(thisGroup.getNodeName());
			}
		}
		
	}

	public void addParentNodeGroupOnline(ParentNodeGroup group) {
		if (group != null && nodeGroupsInfo.get(group.getNodeName()) == null && group.getPoolSize() != 0) {
			T2ClientConnectionPoolGroup connectionPoolGroup = new T2ClientConnectionPoolGroup(group, environment);
			connectionPoolGroups.put(group.getNodeName(), connectionPoolGroup);
			connectionPoolGroup.start();
		}
	}

	public void addParentNodeOnline(ParentNode node) {
		// A pool group for the node's name must exist; groups with pool size 0 have none.
		T2ClientConnectionPoolGroup group = connectionPoolGroups.get(node.getNodeName());
		group.addParentNodeOnline(node);
	}

	public void removeParentNodeOnline(String nodeName, Integer nodeNo) {
		T2ClientConnectionPoolGroup group = connectionPoolGroups.get(nodeName);
		group.removeParentNodeOnline(nodeNo);
	}

	public void stop() {
		int size = connectionPoolGroups.size();

		// Goes by position, and errors are swallowed so the remaining groups still stop.
		for (int i = 0; i < size; i++) {
			T2ClientConnectionPoolGroup connectionPoolGroup = connectionPoolGroups.get(i);
			try {
				connectionPoolGroup.stop();
			} catch (Exception e) {
			}
		}

		// Only the pool groups are cleared; nodeGroupsInfo still holds the config.
		connectionPoolGroups.clear();
	}

	public ParentNodeGroup getNodeGroupsInfo(String groupName) {
		return nodeGroupsInfo.get(groupName);
	}

	public List<ParentNodeGroup> getNodeGroupsList() {
		ArrayList<ParentNodeGroup> list = new ArrayList<ParentNodeGroup>();
		list.addAll(nodeGroupsInfo.getValues());
		return list;
	}

	/**
	 * Returns null until an instance has been constructed.
	 */
	public static IndexMap<ParentNodeGroup> getNodeGroups() {
		return nodeGroupsInfoMap.get(NODE_GROUPS);
	}
}

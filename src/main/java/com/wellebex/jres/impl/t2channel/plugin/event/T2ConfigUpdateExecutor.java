/*
 * Applies a configuration change event to the running T2 channel. execute first calls parseT2Env,
 * which finds this channel's plugin element in the event's XML and builds a separate T2Environment
 * from its server and client sections. Along the way, filterUpdateInfo compares the parsed groups
 * with the live ones and writes an HTML-style summary of added and removed members into the shared
 * rs buffer. execute then probes each parsed node with a socket check and drops the nodes that
 * fail. The remaining nodes go to the channel service: all groups for "all" or "t2conn", and one
 * group or one member for "t2connAdd".
 */
package com.wellebex.jres.impl.t2channel.plugin.event;

import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.configuration.XMLElement;
import com.wellebex.jres.impl.t2channel.T2ChannelService;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroup;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroups;
import com.wellebex.jres.impl.t2channel.client.comm.SocketConnectionUtil;
import com.wellebex.jres.impl.t2channel.client.comm.T2ClientConnectionPoolGroups;
import com.wellebex.jres.interfaces.cep.cfgmng.ConfigChangeEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T2ConfigUpdateExecutor {

	private static Logger logger = LoggerFactory.getLogger(T2ConfigUpdateExecutor.class);

	private T2ChannelService channelService;

	public T2ConfigUpdateExecutor(T2ChannelService channelService) {
		this.channelService = channelService;
	}

	/**
	 * Returns the change summary built during parsing, plus a note when any node failed its probe.
	 * The event name chooses which branch runs; a name that matches no branch only gets parsed.
	 */
	public String execute(ConfigChangeEvent cce) {

		StringBuffer rs = new StringBuffer();
		StringBuffer result = new StringBuffer();
		// Parsing runs for every event name and fills rs before any branch runs, so the summary
		// covers the whole new configuration even when only one group is being added.
		T2Environment tempT2Env = parseT2Env(cce, rs);

		if ("all".equalsIgnoreCase(cce.getEventName()) || "t2conn".equalsIgnoreCase(cce.getEventName())) {
			List<ParentNodeGroup> allGroupsList = tempT2Env.getClientConnectionPoolGroups().getNodeGroupsList();
			for (ParentNodeGroup group : allGroupsList) {
				Map<Integer, ParentNode> parentNode = group.getParentNodes();
				for (Map.Entry<Integer, ParentNode> item : parentNode.entrySet()) {
					ParentNode node = item.getValue();
					Integer nodeNo = item.getKey();
					try {
						// A node that cannot be reached is dropped from its parsed group, so only
						// reachable nodes are registered; an IOException from the probe leaves the
						// node in place.
						boolean socketConnect = SocketConnectionUtil.isSocketConnected(node, tempT2Env);
						if (!socketConnect) {
							parentNode.remove(nodeNo);
							// Each failed node is recorded as ip:port#nodeName#nodeNo followed by
							// a semicolon, e.g. h:9000#g1#2; for node 2 of group g1 on port 9000.
							String str = (new StringBuilder(String.valueOf(node.getIp()))).append(":").append(node.getPort()).append("#")
									.append(node.getNodeName()).append("#").append(node.getNodeNo()).toString();
							result.append(str).append(";");
							logger.warn("socket connect failed for[{}]", str);
						}
					} catch (IOException e) {
					}
				}
			}
			if (result != null && result.length() > 0) {
				rs.append(",以上的配置连接失败，不注册T2连接");
			}
			// The whole filtered list is passed at once, so the online connections are replaced as
			// a set rather than merged group by group.
			channelService.replaceAllT2ConnectionOnline(allGroupsList);
		}

		if ("t2connAdd".equalsIgnoreCase(cce.getEventName())) {
			// parentName selects the group in the parsed configuration; memberNo is optional and
			// narrows the add to one member of that group.
			String parentName = cce.getEventParas().get("parentName");
			String memberNo = cce.getEventParas().get("memberNo");
			if (!StringUtils.isEmpty(parentName)) {
				// A group name not found in the new configuration adds nothing.
				ParentNodeGroup group = tempT2Env.getClientConnectionPoolGroups().getNodeGroupsInfo(parentName);
				if (group == null) {
					logger.error("ConfigChangeEvent param error: target group is not exist, parentName={}", parentName);
					return rs.toString();
				}
				Map<Integer, ParentNode> parentNode = group.getParentNodes();
				for (Map.Entry<Integer, ParentNode> item : parentNode.entrySet()) {
					ParentNode node = item.getValue();
					Integer nodeNo = item.getKey();
					try {
						boolean socketConnect = SocketConnectionUtil.isSocketConnected(node, tempT2Env);
						if (!socketConnect) {
							parentNode.remove(nodeNo);
							logger.warn("socket connect failed for[{}#{}#{}#{}]", new Object[] { node.getIp(), node.getPort(), node.getNodeName(), node.getNodeNo() });
						}
					} catch (IOException e) {
					}
				}

				// Without memberNo the whole group is added, but only if at least one member
				// survived the probe. With memberNo, the value is parsed as an integer and only
				// that member is added; a number the group lacks, or a member the probe dropped,
				// adds nothing.
				if (StringUtils.isEmpty(memberNo)) {
					if (group.getParentNodes() != null && group.getParentNodes().size() > 0) {
						channelService.addT2ConnectionByGroupOnline(group);
					}
				} else {
					ParentNode node = group.getByNodeNo(Integer.parseInt(memberNo));
					if (node != null) {
						channelService.addT2ConnectionByNodeOnline(node);
					}
				}
			}
		}

		if ("t2connDel".equalsIgnoreCase(cce.getEventName())) {
		}
		return rs.toString();

	}

	/**
	 * Compares the live groups with the newly parsed ones and appends report lines to rs. Groups
	 * are matched by name, and members by the key group#nodeNo#ip#port, so a change to any of
	 * those four fields makes a member count as a different one.
	 */
	private void filterUpdateInfo(StringBuffer rs, List<ParentNodeGroup> allGroupsList) {
		boolean isDelT2 = false;
		List<String> oldMembers = new ArrayList<String>();

		IndexMap<ParentNodeGroup> nodeGroupsInfo = T2ClientConnectionPoolGroups.getNodeGroups();
		List<ParentNodeGroup> oldGroupsList = nodeGroupsInfo.getValues();
		IndexMap<ParentNodeGroup> newNodeGroupsInfo = new IndexMap<ParentNodeGroup>();
		for (ParentNodeGroup newgroup : allGroupsList) {
			newNodeGroupsInfo.put(newgroup.getNodeName(), newgroup);
		}

		// Gathers the key of every old member across all groups, and reports a whole group as
		// deleted when its name is absent from the new list.
		for (ParentNodeGroup oldGroup : oldGroupsList) {
			Map<Integer, ParentNode> parents = oldGroup.getParentNodes();
			for (Map.Entry<Integer, ParentNode> item : parents.entrySet()) {
				ParentNode node = item.getValue();
				StringBuffer tmp = new StringBuffer();
				tmp.append(oldGroup.getNodeName()).append("#").append(node.getNodeNo()).append("#").append(node.getIp()).append("#").append(node.getPort());
				oldMembers.add(tmp.toString());
			}
			if (newNodeGroupsInfo.get(oldGroup.getNodeName()) == null) {
				setMsg(rs, "删除T2的parent成员：", oldGroup, oldGroup.getParentNodes());
				isDelT2 = true;
			}
		}

		for (ParentNodeGroup newGroup : allGroupsList) {
			Map<Integer, ParentNode> parents = newGroup.getParentNodes();
			// A group name absent from the live configuration is reported entirely as new, and its
			// members are not compared one by one.
			if (nodeGroupsInfo.get(newGroup.getNodeName()) == null) {
				setMsg(rs, "新增T2的parent成员：", newGroup, parents);
				continue;
			}
			List<String> newMemberList = new ArrayList<String>();
			for (Map.Entry<Integer, ParentNode> item : parents.entrySet()) {
				ParentNode node = item.getValue();
				StringBuffer tmp = new StringBuffer();
				tmp.append(newGroup.getNodeName()).append("#").append(node.getNodeNo()).append("#").append(node.getIp()).append("#").append(node.getPort());
				newMemberList.add(tmp.toString());
			}
			for (String item : newMemberList) {
				if (!oldMembers.contains(item)) {
					// Splitting the key on # gives back its four fields in order; for example,
					// g1#2#h#9000 becomes nodeName g1, nodeNo 2, ip h and port 9000.
					String[] tmp = item.split("#");
					String str = "nodeName[" + tmp[0] + "],nodeNo[" + tmp[1] + "],ip[" + tmp[2] + "],port[" + tmp[3] + "]";
					rs.append("新增member成员：").append(str).append("<br>");
				}
			}
			// Once any whole group has been reported as deleted, deletions of single members are
			// no longer reported.
			if (!isDelT2) {
				for (String item : oldMembers) {
					if (!newMemberList.contains(item)) {
						String[] tmp = item.split("#");
						String str = "nodeName[" + tmp[0] + "],nodeNo[" + tmp[1] + "],ip[" + tmp[2] + "],port[" + tmp[3] + "]";
						rs.append("删除member成员：").append(str).append("<br>");
					}
				}
			}
		}
	}

	/**
	 * Appends one line per member under the given label, and labels every line with the group's
	 * own name.
	 */
	private void setMsg(StringBuffer rs, String label, ParentNodeGroup newGroup, Map<Integer, ParentNode> parents) {
		for (Map.Entry<Integer, ParentNode> item : parents.entrySet()) {
			ParentNode node = item.getValue();
			rs.append(label).append(":nodeName[").append(newGroup.getNodeName()).append("]nodeNo[").append(node.getNodeNo()).append("]#ip[");
			rs.append(node.getIp()).append("]#port[").append(node.getPort()).append("]<br>");
		}
	}

	@SuppressWarnings("unchecked")
	private T2Environment parseT2Env(ConfigChangeEvent event, StringBuffer rs) {
		T2Environment tempT2env = new T2Environment();

		Element rootElement = event.getRootElement();
		Element pluginsElement = rootElement.element("plugins");
		List<Element> list = pluginsElement.elements("plugin");

		Element t2ChannelEle = null;
		for (Element pluginEle : list) {
			String pluginKey = pluginEle.attributeValue("service-id");
			if (pluginKey.equals(this.channelService.getPluginName())) {
				t2ChannelEle = pluginEle;
				break;
			}
		}

		// 服务端配置
		Element serverEle = t2ChannelEle.element("plugin-configuration").element("server");
		if (serverEle != null) {
			tempT2env.setServerEnable("true".equalsIgnoreCase(serverEle.attributeValue("enable")));
			if (!tempT2env.isServerEnable() && tempT2env.isServerEnable()) {
			}
		}

		// 客户端配置
		Element clientEle = t2ChannelEle.element("plugin-configuration").element("client");
		if (clientEle != null) {
			tempT2env.setClientEnable("true".equalsIgnoreCase(clientEle.attributeValue("enable")));
			if (tempT2env.isClientEnable()) {
				Element parentsEle = clientEle.element("parents");
				XMLElement parentsJresEle = new XMLElement(parentsEle, null);
				ParentNodeGroups parentNodeGroups = new ParentNodeGroups(tempT2env);
				parentNodeGroups.parse(parentsJresEle);
				IndexMap<ParentNodeGroup> nodeGroups = parentNodeGroups.getParentNodeGroups();
				// The comparison runs before any pool groups are built, so rs describes the change
				// even when no group was parsed.
				filterUpdateInfo(rs, nodeGroups.getValues());
				int size = nodeGroups.size();
				// When no group is parsed, no pool groups object is set on the environment.
				if (size > 0) {
					T2ClientConnectionPoolGroups tempClientConnectionPoolGroups = new T2ClientConnectionPoolGroups(nodeGroups, tempT2env);
					tempT2env.setClientConnectionPoolGroups(tempClientConnectionPoolGroups);
				}
			}
		}
		return tempT2env;

	}
}

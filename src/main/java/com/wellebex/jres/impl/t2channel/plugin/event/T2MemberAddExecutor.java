/*
 * Handles the t2memberAdd event by adding one parent member to an existing group in the live T2
 * client configuration. The new member copies the settings of the group's first member through
 * cloneMember and takes its ip, port and nodeName from the event. It gets either the nodeNo given
 * in the event or the lowest free number, and is then handed to the channel service to connect
 * online.
 */
package com.wellebex.jres.impl.t2channel.plugin.event;

import com.wellebex.jres.common.util.StringUtils;
import com.wellebex.jres.impl.t2channel.T2ChannelService;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroup;
import com.wellebex.jres.interfaces.cep.cfgmng.ConfigChangeEvent;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T2MemberAddExecutor {
	
	private static Logger logger  = LoggerFactory.getLogger(T2MemberAddExecutor.class);

	private T2ChannelService channelService;

	public T2MemberAddExecutor(T2ChannelService channelService) {
		this.channelService = channelService;
	}
	
	/**
	 * Other event names are ignored. nodeName, ip and port are required, and both port and any
	 * given nodeNo must parse as integers.
	 */
	public void execute(ConfigChangeEvent cce) {
		if ("t2memberAdd".equalsIgnoreCase(cce.getEventName())) {

			String nodeName = cce.getEventParas().get("nodeName");
			String ip = cce.getEventParas().get("ip");
			String port = cce.getEventParas().get("port");
			String nodeNo = cce.getEventParas().get("nodeNo");
			if (StringUtils.isEmpty(nodeName) || StringUtils.isEmpty(ip) || StringUtils.isEmpty(port)) {
				logger.error("ConfigChangeEvent para error: nodeName or ip or port  is null");
				return ;
			}
			
			//前置检测  如果member存在就退出
			Iterator<ParentNodeGroup> groupIt =channelService.getClientConnectionPoolGroups().getNodeGroupsList().iterator();
			while(groupIt.hasNext()) {
				ParentNodeGroup group = groupIt.next();
				ParentNode  targetNode = group.getByIpPort(ip, port);
				if ( targetNode != null) {
					logger.warn("T2MemberAdd warn: target member is already exist, ip={} port={}", ip, port);
					return ;
				}
			}
			
			ParentNodeGroup group = channelService.getClientConnectionPoolGroups().getNodeGroupsInfo(nodeName);
			if (group == null) {
				logger.error("ConfigChangeEvent logic error:the group doesn't exist , it's necessary.");
				return ;
			}
			
			//获取模版
			ParentNode newNode = group.getParentNodes().values().iterator().next().cloneMember();
			newNode.setIp(ip);
			newNode.setPort(Integer.parseInt(port));;
			newNode.setNodeName(nodeName);

			//如果没设置自增
			if (StringUtils.isEmpty(nodeNo)) {
				// Picks the smallest free number counting up from 1; for example, with members 1,
				// 2 and 4 the new member gets 3.
				int newNodeNo = 1;
				while (group.getByNodeNo(newNodeNo) != null) {
					newNodeNo++;
				}
				newNode.setNodeNo(newNodeNo);
			} 
			//指定id
			else {
				int newNodeNo = Integer.parseInt(nodeNo);
				// A given nodeNo that the group already uses stops the add instead of replacing
				// that member.
				if ( group.getByNodeNo(newNodeNo) != null) {
					logger.error("ConfigChangeEvent logic error: the member already exist, nodeNo={}", newNodeNo);
					return ;
				}
				newNode.setNodeNo(newNodeNo);
			}

	
			channelService.addT2ConnectionByNodeOnline(newNode);
		}
	}
}

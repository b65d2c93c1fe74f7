/*
 * Handles the t2memberRemove event by taking one parent member offline. The member is named either
 * by nodeName plus nodeNo, or by ip and port; in the second case its group name and number are
 * looked up across the live groups. The channel service then removes the connection for that group
 * and number, unless the member is its group's only one.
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

public class T2MemberRemoveExecutor {
	
	private static Logger logger  = LoggerFactory.getLogger(T2MemberRemoveExecutor.class);

	private T2ChannelService channelService;

	public T2MemberRemoveExecutor(T2ChannelService channelService) {
		this.channelService = channelService;
	}
	
	public void execute(ConfigChangeEvent cce) {
		// Other event names are ignored; nodeNo, when given, must parse as an integer.
		if ("t2memberRemove".equalsIgnoreCase(cce.getEventName())) {
			
			String nodeName = cce.getEventParas().get("nodeName");
			String nodeNoStr = cce.getEventParas().get("nodeNo");
			
			Integer nodeNo = null;
			
			
			// An empty nodeNo switches to lookup by ip and port, and any nodeName passed in the
			// event is then replaced by the found member's.
			if (StringUtils.isEmpty(nodeNoStr)) {
				
				String ip = cce.getEventParas().get("ip");
				String port = cce.getEventParas().get("port");
				if (StringUtils.isEmpty(ip) || StringUtils.isEmpty(port)) {
					logger.error("ConfigChangeEvent param error: nodeNo or (ip & port)  is null");
					return ;
				}
				
				Iterator<ParentNodeGroup> groupIt =channelService.getClientConnectionPoolGroups().getNodeGroupsList().iterator();
				ParentNode targetNode = null;
				// The first group that holds the given ip and port wins.
				while(groupIt.hasNext()) {
					ParentNodeGroup group = groupIt.next();
					targetNode = group.getByIpPort(ip, port);
					if ( targetNode != null) {
						break ;
					}
				}
				
				if (targetNode == null) {
					logger.error("ConfigChangeEvent param error: target member is not exist, ip={},port={}",ip,port);
					return ;
				}
				nodeName = targetNode.getNodeName();
				nodeNo = targetNode.getNodeNo();
			} 
			else {
				// With nodeNo given, nodeName must name an existing group; otherwise the lookup
				// finds no group.
				nodeNo = Integer.parseInt(nodeNoStr);
			}
			
			ParentNodeGroup group = channelService.getClientConnectionPoolGroups().getNodeGroupsInfo(nodeName);
			if (group == null) {
				logger.error("ConfigChangeEvent param error: target group is not exist, nodeName={}",nodeName);
				return ;
			}
			
			//如果只有一个不能删除
			if (group.getGroupSize() == 1) {
				logger.error("ConfigChangeEvent Logic error: Unable to remove the last one.");
				return;
			}
			
			// Removal is keyed by group name and member number, which both lookup paths have
			// resolved by this point.
			channelService.removeT2ConnectionByNodeOnline(nodeName, nodeNo);
		}
	}
}

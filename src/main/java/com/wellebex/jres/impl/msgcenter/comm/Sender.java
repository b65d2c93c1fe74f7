/*
 * Wraps a CommonChannel bound to a channel service and pushes events to that channel's listener.
 * initCommonChannel must run before getCommonChannel or send, since the channel is created there.
 */
package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.common.cep.channel.CommonChannel;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

public class Sender
{
	private CommonChannel commonChannel;

	public void initCommonChannel(IChannelService channelService, String pluginName)
	{
		commonChannel = new CommonChannel();
		commonChannel.setServiceName(pluginName);
		commonChannel.setChannelService(channelService);
	}

	public CommonChannel getCommonChannel()
	{
		return commonChannel;
	}

	public void send(IEvent event) throws EventException
	{
		// The listener is looked up on each send, so whatever listener the channel holds at call
		// time receives the event.
		commonChannel.getEventListener().onEventReceived(event);
	}
}

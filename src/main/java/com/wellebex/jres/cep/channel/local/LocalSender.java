/*
 * Forwards each event to whichever service the owning LocalChannelService has registered as next,
 * naming the channel service as the source, and throws EventException when none is registered,
 * which sendReceive turns into an error response.
 */
package com.wellebex.jres.cep.channel.local;

import com.wellebex.jres.interfaces.cep.channel.ISender;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**
 * 
 * @desc 本地通道发送器，把IEvent发送到下一处理服务
 * 
 */
class LocalSender implements ISender {

	private LocalChannelService localChannelService = null;



	public LocalSender(LocalChannelService localChannelService) {
		this.localChannelService = localChannelService;
	}

	public void send(IEvent event) throws EventException {
		IEventService service = this.localChannelService.getNextService();
		if (service != null) {
			service.postEvent(event, localChannelService);
		}else{
			throw new EventException("2", new Object[] { "本地通道的下一结点" });
		}
	}
}

/*
 * Receives events from a channel service and forwards each one to its CommonChannel's next
 * service, passing the channel itself as the previous service.
 */
package com.wellebex.jres.common.cep.channel;

import com.wellebex.jres.interfaces.cep.channel.IEventListener;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**
 * <code>CommonEventListener.java</code><br>
 * <b>功能描述</b>:公共事件监听器。<br>
 */
public class CommonEventListener implements IEventListener {
	private CommonChannel commonChannel = null;
	
	public CommonEventListener(CommonChannel commonChannel) {
		this.commonChannel = commonChannel;
	}

	/**
	 * 收到事件后，交给下一个事件服务处理
	 */
	public void onEventReceived(IEvent event) throws EventException {
		// The next service is read on every event, so a registration made after this listener was
		// created still takes effect. With none registered, an EventException with code "2" and
		// argument nextService is raised.
		IEventService nextService = commonChannel.getNextService();
		if(nextService != null)
			nextService.postEvent(event, commonChannel);
		else 
			throw new EventException("2", new Object[]{"nextService"});
	}
}

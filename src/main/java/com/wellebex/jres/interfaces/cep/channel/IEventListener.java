/*
 * Declares a single callback that receives an event and may fail with EventException.
 */
package com.wellebex.jres.interfaces.cep.channel;

import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**
 * 事件监听器
 */
public interface IEventListener {
	
	void onEventReceived(IEvent event) throws EventException;
}

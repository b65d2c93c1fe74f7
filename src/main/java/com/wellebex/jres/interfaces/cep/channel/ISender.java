package com.wellebex.jres.interfaces.cep.channel;

import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**事件的发送器
 */
public interface ISender {

	/**
	 * 事件信息的发送.
	 * @param evt 被处理的事件
	 * @throws EventException
	 */
    public void send(IEvent evt) throws EventException;
}

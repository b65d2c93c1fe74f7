package com.wellebex.jres.interfaces.cep.channel;

import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**事件的接收器
 */
public interface IReceiver {

	/**
	 * 事件信息的响应.
	 * @param evt 被处理的事件
	 * @throws EventException
	 */
    public void onEventReveived(IEvent evt) throws EventException;
}

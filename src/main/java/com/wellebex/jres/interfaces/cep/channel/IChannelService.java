package com.wellebex.jres.interfaces.cep.channel;

import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/**
 * 通道服务接口。相当于ESB的一个连接结点(Node)。 
 */
public interface IChannelService extends IPluginService {

	/**
	 * 将事件传递出去.
	 * @param evt 被传递的事件
	 * @throws EventException 在传递事件过程出现任何错误
	 */
	public void transportEvent(IEvent evt) throws EventException;
	
	/**
	 * 设置事件处理器.
	 * @param eventHandler
	 */
	public void setEventListener(IEventListener eventHandler);
}

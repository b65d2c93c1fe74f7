package com.wellebex.jres.interfaces.cep.channel.protocol;

import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * The type parameter T is not used by toEvent, which takes its own type E.
 */
public interface IProtocol<T> {
	
	/**
	 * 将协议的请求(有可能是协议相关的结构化数据)转换为IEvent
	 * @param reqMsg
	 * @return 转换后的事件
	 */
	public <E> IEvent toEvent(E reqMsg);
}

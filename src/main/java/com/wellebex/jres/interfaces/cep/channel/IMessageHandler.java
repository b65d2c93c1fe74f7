package com.wellebex.jres.interfaces.cep.channel;

/**
 * 异步消息处理器.
 */
public interface IMessageHandler {

	/**
	 * 通信处理器处理异步消息.
	 * @param msgObj 异步消息对象
	 */
	public void onMessageReceived(Object msgObj); 
}

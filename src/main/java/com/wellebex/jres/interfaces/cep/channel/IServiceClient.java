package com.wellebex.jres.interfaces.cep.channel;

import com.wellebex.jres.interfaces.cep.exception.TimeoutException;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/** 
 * SOA事件发送者接口.
 */
public interface IServiceClient extends IPluginService{

	/**
	 * 同步调用远程的服务.
	 * @param reqEvent 请求事件
	 * @param timeOut 服务调用等待应答时间(超时就报错)
	 * @return 调用远程的服务返回的事件
	 * @throws TimeoutException
	 */
	public IEvent sendReceive(IEvent reqEvent, long timeOut) throws TimeoutException;
	
	/**
	 * <pre>
	 * 同步调用远程的服务.
	 * 如果设置了默认超时时间, 可调用本方法
	 * </pre>
	 * @param reqEvent 请求事件
	 * @return 调用远程的服务返回的事件
	 * @throws TimeoutException
	 */
	public IEvent sendReceive(IEvent reqEvent) throws TimeoutException;
		
	/**
	 * 向某个服务发送一个事件.
	 * @param srcEvt 请求事件
	 * @param timeOut 超时时间，单位为毫秒
	 */
	public void sendCallBack(IEvent srcEvt, long timeOut);
	
	/**
	 * 发送事件，应答由发送方提供的回调接口ICallback处理.
	 * @param srcEvt 请求事件
	 * @param callback 应答事件回调函数
	 * @return uniqueId 回调对应的唯一标识
	 */
	public long sendCallBack(IEvent srcEvt, ICallback callback);
	
	/**
	 * <pre>
	 * 注册回调对象，同时提供了唯一标识。
	 * 当调用完毕后，请调用unRegisterCallback().
	 * </pre> 
	 * @param uniqueId 唯一标识
	 * @param callback 应答事件回调函数
	 */
	public void registerCallback(long uniqueId, ICallback callback);
	
	/**
	 * 释放这个uniqueId所对应的callback对象.
	 * @param uniqueId
	 */
	public void unRegisterCallback(long uniqueId);
	
	/**
	 * 发送单向消息.
	 * @param reqEvt 单向消息
	 * @throws EventException
	 */
	public void send(IEvent reqEvt) throws EventException;
	
	/**
	 * 设置默认的超时时间.
	 * @param timeout 超时时间
	 */
	public void setDefaultTimeout(long timeout);
	
	/**
	 * 获得默认的超时时间.
	 * @return 默认超时时间
	 */
	public long getDefaultTimeout();	
}

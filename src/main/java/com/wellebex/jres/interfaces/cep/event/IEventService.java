/*
 * Event service that can be chained with others: an event is posted together with the
 * IEventService that should handle it, and further services are attached through
 * registerNextService and registerPreService. Both return an int. A debug flag has a getter and
 * setter, and the charset pair is deprecated.
 */
package com.wellebex.jres.interfaces.cep.event;

import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

public interface IEventService extends IService {

	/**
	 * 判断是否是调试模式
	 * @return boolean
	 */
	public boolean isDebugMode();
	/**
	 * 设置是否是调试模式
	 * @param isDebugMode boolean
	 */
	public void setDebugMode( boolean isDebugMode );
	
	@Deprecated
	public String charset();
	
	@Deprecated
	public void setCharset( String charset );
	
	/**
	 * 发布事件
	 * @param event IEvent
	 * @param handlerService IEventService
	 */
	void postEvent( IEvent event, IEventService handlerService ) throws EventException;
	
	/**
	 * 注册监听的事件服务
	 * @param eventService
	 */
	public int registerNextService(IEventService eventService);
	
	/**
	 * Pre counterpart of registerNextService, with the same int result.
	 */
	public int registerPreService(IEventService eventService);
	
	@Deprecated
	public void removeService( IEventService eventService ) throws EventException;
	
}

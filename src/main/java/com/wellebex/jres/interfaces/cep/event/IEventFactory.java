package com.wellebex.jres.interfaces.cep.event;

import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * 事件工厂接口
 *
 */
public interface IEventFactory extends IService {
	/**
	 * 根据事件名和事件类型获取事件实例
	 * @param eventName 事件名字
	 * @param eventType 事件类型
	 * @return 返回事件实例
	 */
	public IEvent getEvent(String eventName, int eventType) ;
	
	/**
	 * 根据事件别名和事件类型获取事件实例
	 * @param aliasName 事件别名
	 * @param eventType 事件类型
	 * @return 返回事件实例
	 */
	public IEvent getEventByAlias(String aliasName, int eventType);
}

package com.wellebex.jres.interfaces.cep.chain;

import com.wellebex.jres.interfaces.cep.event.IEventService;

/** 
 * 一条事件服务链的接口。
 */
public interface IEventChain {

	/**
	 * 获得指定位置的事件服务.
	 * 
	 * @param pos 服务在事件链路中的位置
	 * @return 返回事件服务
	 */
	public IEventService getEventService(int pos);
	
	/**
	 * 获得事件服务链的长度.
	 * 
	 * @return 返回事件服务链的长度.
	 */
	public int length();
	
	/**
	 * 取得一个服务ID在事件链中的位置.
	 * 
	 * @param srvId 事件服务ID.
	 * @return 服务ID在事件链中的位置, 如果返回负数表示给出的serviceId不在本链路中
	 */
	public int getPosition(String srvId); 
	
	/**
	 * 给定事件服务，获取前一个事件服务.
	 * @param service 事件服务.
	 * @return 事件服务事件流程中的前一个事件服务
	 */
	public IEventService getPrevEventService(IEventService service);
}

package com.wellebex.jres.interfaces.cep.channel;

import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

/** 用以接收事件处理的回调结果的接口。 
 *  事件处理的回调接口。
 */
public interface ICallback {
	
	/**
	 * 回调接口方法，收到应答事件时被调用.
	 * @param event 作为回调参数的事件
	 * @throws EventException 如果传递信息处理异常.
	 */
	public void onEventReveived(IEvent event) throws EventException;
}

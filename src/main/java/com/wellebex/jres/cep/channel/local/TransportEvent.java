/*
 * Holds one pending synchronous request's id, event name, waiting thread name and response slot,
 * and the instance itself is the monitor on which the receiver sets the response and notifies
 * while sendReceive checks and waits.
 */
package com.wellebex.jres.cep.channel.local;

import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * 
 * @desc 传送报文，主要本地通讯使用
 * 
 */
public class TransportEvent {

	private String eventId = "-1";

	/** 响应报文 **/
	private IEvent response = null;

	/** 等待响应的线程名称 **/
	private String waitingThreadName;

	/** 报文的事件名称 **/
	private String eventName = null;

	public TransportEvent(IEvent event, String threadName) {
		// The id is read from attribute "11" here, so registerTransportEvent writes a generated id
		// into the event before constructing this.
		this.eventId = event.getStringAttributeValue("11");
		this.eventName = EventUtils.getEventName(event);
		this.waitingThreadName = threadName;
	}

	public String getEventId() {
		return eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public IEvent getResponse() {
		return response;
	}

	public void setResponse(IEvent response) {
		this.response = response;
	}

	public String getWaitingThreadName() {
		return waitingThreadName;
	}

}

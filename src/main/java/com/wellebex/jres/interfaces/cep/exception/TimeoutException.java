/*
 * EventException for a timed-out event, raised with message code 73 and the event name as its only
 * argument.
 */
package com.wellebex.jres.interfaces.cep.exception;

import com.wellebex.jres.interfaces.share.exception.EventException;

public class TimeoutException extends EventException {

	private static final long serialVersionUID = 9131359828051337070L;

	public TimeoutException(String eventName) {
		super("73", new Object[]{eventName});
	}
	
	/**
	 * Same code and argument, also handing the Throwable on to EventException.
	 */
	public TimeoutException(String eventName, Throwable e) {
		super(e, "73", new Object[]{eventName});
	}
}

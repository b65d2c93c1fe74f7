/*
 * Checked event-processing error; every constructor needs an error number, and when a cause is
 * given it comes first rather than second as in the base class.
 */
package com.wellebex.jres.interfaces.share.exception;

import com.wellebex.jres.interfaces.exception.JRESBaseException;

/**
 * 事件处理异常，错误号与错误信息可写入应答事件
 */
public class EventException extends JRESBaseException {

	private static final long serialVersionUID = 1L;

	public EventException(String errorNo, Object... placeHolderParameters) {
		super(errorNo, null, placeHolderParameters);
	}

	public EventException(Throwable cause, String errorNo, Object... placeHolderParameters) {
		super(errorNo, cause, placeHolderParameters);
	}
}

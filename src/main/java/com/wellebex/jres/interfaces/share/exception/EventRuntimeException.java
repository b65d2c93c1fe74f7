/*
 * Unchecked event-processing error; every constructor requires an error number, and when a cause
 * is given it is the first argument rather than the second as in the base class.
 */
package com.wellebex.jres.interfaces.share.exception;

import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

/**
 * 事件处理的运行期异常
 */
public class EventRuntimeException extends JRESBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	public EventRuntimeException(String errorNo, Object... placeHolderParameters) {
		super(errorNo, null, placeHolderParameters);
	}

	public EventRuntimeException(Throwable cause, String errorNo, Object... placeHolderParameters) {
		super(errorNo, cause, placeHolderParameters);
	}
}

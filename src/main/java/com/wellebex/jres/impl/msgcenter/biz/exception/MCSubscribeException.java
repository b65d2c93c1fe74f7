/*
 * Checked exception carrying only a message; SubscribeTopic can throw it.
 */
package com.wellebex.jres.impl.msgcenter.biz.exception;

public class MCSubscribeException extends Exception{
	public MCSubscribeException(String errorInfo) {
		super(errorInfo);
	}
}

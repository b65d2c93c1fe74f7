/*
 * Checked exception carrying only a message; InitForNewPublisher can throw it.
 */
package com.wellebex.jres.impl.msgcenter.biz.exception;

public class MCPublishException extends Exception {

	public MCPublishException(String msg) {
		super(msg);
	}
}

/*
 * Stand-in for the platform's MQ exception (the platform is not to be had here).
 * A message that could not be published.
 */
package com.wellebex.jrescloud.mq.exception;

public class BaseMqException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseMqException(String message) {
        super(message);
    }

    public BaseMqException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Stand-in for the platform's base exception (the platform is not to be had here).
 * A failure with an error number and the values that describe it.
 */
package com.wellebex.jresplus.exception;

import java.util.Arrays;

public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String errorNo;

    public BaseException(String message) {
        super(message);
        this.errorNo = "-1";
    }

    public BaseException(String errorNo, Object[] params) {
        super(errorNo + ": " + (params == null ? "" : Arrays.toString(params)));
        this.errorNo = errorNo;
    }

    public String getErrorNo() {
        return errorNo;
    }
}

/*
 * Stand-in for the platform's business exception (the platform is not to be had here).
 * A business failure: an error number and the texts that describe it.
 */
package com.wellebex.jrescloud.common.exception;

public class BaseBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String errorNo;

    private final String[] errorParams;

    public BaseBizException(String errorNo, String[] errorParams) {
        super(errorNo + ": " + (errorParams == null ? "" : String.join(", ", errorParams)));
        this.errorNo = errorNo;
        this.errorParams = errorParams;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public String[] getErrorParams() {
        return errorParams;
    }
}

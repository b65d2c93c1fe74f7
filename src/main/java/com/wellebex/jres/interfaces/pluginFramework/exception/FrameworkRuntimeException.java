/*
 * Unchecked counterpart of the framework exception: it forwards an error number, an optional cause
 * and detail values to the base runtime exception, so callers need not declare it.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

public class FrameworkRuntimeException extends JRESBaseRuntimeException
{
    private static final long serialVersionUID = 1L;

    public FrameworkRuntimeException(String errorNo, Object... errorInfo)
    {
        // When no cause is given, null is passed as the cause.
        super(errorNo, null, errorInfo);
    }

    public FrameworkRuntimeException(Throwable e, String errorNo, Object... errorInfo)
    {
        super(errorNo, e, errorInfo);
    }

}

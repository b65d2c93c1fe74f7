/*
 * Checked base exception for the plugin framework: each checked subclass in this package supplies
 * a fixed error number and its detail values, and this class forwards them to the shared base
 * exception.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

import com.wellebex.jres.interfaces.exception.JRESBaseException;

public class FrameworkException extends JRESBaseException
{

    private static final long serialVersionUID = 1L;

    public FrameworkException(String errorNo, Object... errorInfo)
    {
        // When no cause is given, null is passed as the cause.
        super(errorNo, null, errorInfo);
    }

    public FrameworkException(Throwable e, String errorNo, Object... errorInfo)
    {
        super(errorNo, e, errorInfo);
    }

}

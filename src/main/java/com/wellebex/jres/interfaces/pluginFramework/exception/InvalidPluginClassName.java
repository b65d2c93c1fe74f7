/*
 * Checked framework error 259 that keeps the underlying failure as its cause.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class InvalidPluginClassName extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public InvalidPluginClassName(String pluginName, String className, Throwable e)
    {
        // The detail values go class name first and plugin name second, which is the reverse of
        // the parameter order.
        super(e, "259", className, pluginName);
    }

}

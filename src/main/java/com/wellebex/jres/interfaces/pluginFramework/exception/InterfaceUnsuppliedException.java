/*
 * Checked framework error 258 whose detail values are the service identifier followed by the
 * interface name.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class InterfaceUnsuppliedException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public InterfaceUnsuppliedException(String serviceId, String interfaceName)
    {
        super("258", serviceId, interfaceName);
    }
}

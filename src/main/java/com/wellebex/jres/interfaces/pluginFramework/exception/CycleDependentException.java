/*
 * Checked framework error 257 whose only detail value is the given service identifier.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class CycleDependentException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public CycleDependentException(String serviceId)
    {
        super("257", serviceId);
    }

}

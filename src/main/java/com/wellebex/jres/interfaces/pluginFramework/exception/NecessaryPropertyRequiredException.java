/*
 * Checked framework error 261 built from a file name and a property.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class NecessaryPropertyRequiredException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public NecessaryPropertyRequiredException(String filename, String property)
    {
        // The detail values go property first and file name second, which is the reverse of the
        // parameter order.
        super("261", property, filename);
    }

}

/*
 * Checked framework error 263 built from a plugin name and a property.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class ElementToConfigurationException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public ElementToConfigurationException(String pluginName, String property)
    {
        // The detail values go property first and plugin name second, which is the reverse of the
        // parameter order.
        super("263", property, pluginName);
    }

}

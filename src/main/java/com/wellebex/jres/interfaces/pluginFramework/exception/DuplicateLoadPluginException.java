/*
 * Checked framework error 262 whose detail values are the plugin name followed by its version
 * string.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class DuplicateLoadPluginException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public DuplicateLoadPluginException(String pluginName, String version)
    {
        super("262", pluginName, version);
    }

}

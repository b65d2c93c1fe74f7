/*
 * Checked framework error 264 with four detail values: the depended-on plugin and its load level,
 * then the plugin and its load level.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class ReverseLoadLevelException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public ReverseLoadLevelException(String dependPlugin, int dependLoadLevel, String pluginName, int loadLevel)
    {
        // The int load levels are autoboxed into the Object varargs array.
        super("264", dependPlugin, dependLoadLevel, pluginName, loadLevel);
    }
    
}

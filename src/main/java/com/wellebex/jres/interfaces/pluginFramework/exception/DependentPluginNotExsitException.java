/*
 * Checked framework error 266 whose detail values are the plugin name and then the dependent
 * plugin name, in the same order as the constructor parameters.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class DependentPluginNotExsitException extends FrameworkException
{

    private static final long serialVersionUID = 1L;
    public DependentPluginNotExsitException(String pluginName, String dependentPlugin)
    {
        super("266",pluginName, dependentPlugin);
    }

}

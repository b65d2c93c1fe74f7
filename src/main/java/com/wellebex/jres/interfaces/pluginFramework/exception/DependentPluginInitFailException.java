/*
 * Checked framework error 265 that carries the plugin name and then the dependent plugin name as
 * detail values, in the same order as the constructor parameters.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class DependentPluginInitFailException extends FrameworkException
{

    private static final long serialVersionUID = 1L;
    public DependentPluginInitFailException(String pluginName, String dependentPlugin)
    {
        super("265",pluginName, dependentPlugin);
    }

}

/*
 * Status handler whose callbacks are keyed by this class's fully qualified name.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

public class FrameworkInitHandler extends FrameworkStatusHandler{
    public FrameworkInitHandler(Runnable callback) {
        super(FrameworkInitHandler.class.getName(), callback);
    }
}

/*
 * Status handler keyed by its own class name, so every instance shares one registry list.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

public class FrameworkStartedHandler extends FrameworkStatusHandler{
    public FrameworkStartedHandler(Runnable callback) {
        super(FrameworkStartedHandler.class.getName(), callback);
    }
}

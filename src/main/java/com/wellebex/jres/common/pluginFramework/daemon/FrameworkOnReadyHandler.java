/*
 * Status handler keyed by its own class name, so every instance shares one registry list.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

public class FrameworkOnReadyHandler extends FrameworkStatusHandler{

    public FrameworkOnReadyHandler(Runnable callback) {
        super(FrameworkOnReadyHandler.class.getName(), callback);
    }
}

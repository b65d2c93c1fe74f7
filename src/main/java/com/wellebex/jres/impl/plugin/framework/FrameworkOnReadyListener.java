/*
 * On servlet context start, waits one second and then fires the framework-ready event for
 * FrameworkOnReadyHandler through FrameworkSysEvent; an interrupt only cuts the wait short, and
 * shutdown does nothing.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.common.pluginFramework.daemon.FrameworkOnReadyHandler;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkSysEvent;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class FrameworkOnReadyListener implements ServletContextListener {

    @Override
    public void contextDestroyed(ServletContextEvent arg0) {

    }

    @Override
    public void contextInitialized(ServletContextEvent arg0) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        FrameworkSysEvent.getInstance().notify(FrameworkOnReadyHandler.class.getName());
    }

}

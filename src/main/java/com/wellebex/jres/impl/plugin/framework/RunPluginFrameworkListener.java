/*
 * Boots the plugin framework when the servlet context starts, unless the shared PLUGIN_KEY flag
 * shows it already ran. It reads the framework-config init parameter, starts the daemon thread,
 * registers the init and started handlers, then prepares the framework. On success it publishes
 * and loads plugins, fires the started event and sets the flag. On shutdown it stops and then
 * destroys the plugins of the framework it created.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkDaemonThread;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkHandlerRegistry;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkInitHandler;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkStartedHandler;
import com.wellebex.jres.common.pluginFramework.daemon.FrameworkSysEvent;
import com.wellebex.jres.common.pluginFramework.daemon.callback.BeforePrepareCallBack;
import com.wellebex.jres.common.pluginFramework.daemon.callback.JustAfterStartCallBack;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CEP Plugin启动监听器
 */
public class RunPluginFrameworkListener implements ServletContextListener {
	private static final Logger log = LoggerFactory.getLogger(RunPluginFrameworkListener.class);

	public static final String INIT_PARAMETER_NAME = "context/framework-config";

	private DefaultPuginFramework framework;
	
	@Override
	public void contextInitialized(ServletContextEvent servletcontextevent) {
		
		// Another bootstrap may already have set the flag; this listener then starts nothing.
		Boolean isPluginStarted = PluginInfo.pluginMap.get(PluginInfo.PLUGIN_KEY);
		if (isPluginStarted != null && isPluginStarted) {
			log.info("The plugin has been started in jresplus-cep-beans.xml");
			return;
		}
		
		String frameworkConfigString = null;
		// A null event is accepted, in which case prepare receives a null configuration string.
		if (servletcontextevent != null) {
			frameworkConfigString = servletcontextevent.getServletContext().getInitParameter(INIT_PARAMETER_NAME);
		}
		// The daemon thread is started and both handlers are registered before prepare, so they
		// are in place before any framework event is sent.
		FrameworkDaemonThread fd = new FrameworkDaemonThread();
		fd.start();
		
		// framework 首次初始化
		FrameworkHandlerRegistry.getInstance().registerFrameworkHandler(new FrameworkInitHandler(new BeforePrepareCallBack()));
		
		FrameworkHandlerRegistry.getInstance().registerFrameworkHandler(new FrameworkStartedHandler(new JustAfterStartCallBack()));
		
		framework = new DefaultPuginFramework();
		// On success the framework is published through PluginHolder before plugins are loaded and
		// the started event is fired.
		if (framework.prepare(frameworkConfigString)) {
			// 建造框架成功
			PluginHolder.setFramework(framework);
			framework.loadPlugins();
			
			FrameworkSysEvent.getInstance().notify(FrameworkStartedHandler.class.getName());
			
			// The flag is set only after a successful start, so later calls of contextInitialized
			// return early.
			PluginInfo.pluginMap.put(PluginInfo.PLUGIN_KEY, true);
			return;
		}
		// A failed prepare throws an Error, not an exception, naming the kernel log file to
		// inspect.
		throw new Error("Plugin Framework failed to start, please check kernelLog [" + framework.getKernelLogFilePath() + "] for more information");
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletcontextevent) {
		// nothing was started by this listener
		if (framework == null) {
			return;
		}
		// Plugins are stopped before they are destroyed.
		framework.stopPlugins();
		framework.destroryPlugins();
	}
}

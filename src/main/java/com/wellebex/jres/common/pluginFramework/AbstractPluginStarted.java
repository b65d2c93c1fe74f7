/*
 * Base for the plugin service that records whether each extension has started; PluginHolder looks
 * it up through the framework under PLUGIN_STARTED_SERVER_ID.
 */
package com.wellebex.jres.common.pluginFramework;

import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

public abstract class AbstractPluginStarted implements IPluginService {

	public static final String PLUGIN_STARTED_SERVER_ID = "jres.pluginstarted";

	public abstract void setPluginStarted(String extensionId,boolean started);
	
	public abstract boolean isPluginStarted(String extensionId);

	
}

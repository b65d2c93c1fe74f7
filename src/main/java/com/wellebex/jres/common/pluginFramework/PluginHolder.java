/*
 * Static access point to the plugin framework and its plugin-started service. setFramework keeps
 * the first non-null framework and ignores later calls, so the instance cannot be swapped once
 * set. Service lookups fail with a runtime exception while no framework or no started-tracking
 * service is available.
 */
package com.wellebex.jres.common.pluginFramework;

import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.IFramework;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

public class PluginHolder {

	private static IFramework framework = null;
	
	private static AbstractPluginStarted pluginStarted = null;
	
	public static void setFramework(IFramework framework){
		if(PluginHolder.framework == null){
			PluginHolder.framework = framework;
		}
	}
	
	public static IPluginService getServiceById(String serviceId){
		if(framework == null){
			throw new JRESBaseRuntimeException("Plugin Framework has not prepared yet");
		}
		return framework.queryService(serviceId);
	}
	
	public static void setPluginStarted(String extensionId,boolean started){
		// The service is queried afresh on every call, so the static field holds the latest lookup
		// rather than a cached one.
		pluginStarted = (AbstractPluginStarted)framework.queryService(AbstractPluginStarted.PLUGIN_STARTED_SERVER_ID);
		if(pluginStarted == null){
			throw new JRESBaseRuntimeException("Plugin Framework  has not prepared yet");
		}
		pluginStarted.setPluginStarted(extensionId, started);
	}
	
	public static boolean isPluginStarted(String extensionId){
		pluginStarted = (AbstractPluginStarted)framework.queryService(AbstractPluginStarted.PLUGIN_STARTED_SERVER_ID);
		if(pluginStarted == null){
			throw new JRESBaseRuntimeException("Plugin Framework  has not prepared yet");
		}
		return pluginStarted.isPluginStarted(extensionId);
	}

	public static IFramework getFramework() {
		return framework;
	}
}

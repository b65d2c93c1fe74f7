/*
 * Plugin-facing context that forwards service lookups to the framework it was built with. It also
 * carries a service id, which stays null until setServiceId is called.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.interfaces.pluginFramework.IFramework;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

import java.util.Properties;

public class PluginContext implements IPluginContext {
	private IFramework framework;
	private String serviceId;

	/**
	 * Every lookup dereferences this framework, so it must be non-null.
	 */
	public PluginContext(IFramework framework) {
		this.framework = framework;
	}

	@Deprecated
	@Override
	public IPluginService[] getServices(Properties filterProperties) {
		return framework.getServices(filterProperties);
	}

	@Override
	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public IPluginService getService(String pluginName) {
		return framework.getService(pluginName);
	}

}

/*
 * Adapter that answers and updates plugin started flags by delegating to the framework given at
 * construction. setPluginStarted passes the id and flag straight through, and queryService always
 * returns null.
 */
package com.wellebex.jres.impl.plugin.framework;

import com.wellebex.jres.common.pluginFramework.AbstractPluginStarted;
import com.wellebex.jres.interfaces.pluginFramework.IFramework;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

public class PluginStarted extends AbstractPluginStarted {

	private IFramework framework;

	public PluginStarted(IFramework defaultPuginFramework) {
		this.framework = defaultPuginFramework;
	}

	@Override
	public void setPluginStarted(String serviceId, boolean started) {
		framework.setPluginStarted(serviceId, started);
	}

	public IPluginService queryService(String targetServiceId) {
		return null;
	}

	@Override
	public boolean isPluginStarted(String serviceId) {
		return framework.isPluginStarted(serviceId);
	}
}

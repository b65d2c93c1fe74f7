/*
 * Answers service lookups for the plugin by comparing the requested name with three fixed keys.
 * The IIoC interface name yields an inner IoC object, the IManageable name yields an inner Manager
 * object, and the plugin name yields the service itself. Both inner objects are created once per
 * instance, so repeated lookups return the same objects. They keep no state, and their own lookups
 * and queries return null.
 */
package com.wellebex.jres.impl.cep.mproxy;

import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public class PluginService implements IPluginService {
    private String pluginName = "jres.mproxy";
    private Manager manager = new Manager() ;
	private IoC ioc = new IoC() ;
	
	/**
	 * The constant sits on the left of each comparison, so a null serviceName falls through every
	 * branch and returns null rather than throwing; any other unmatched name also returns null.
	 */
	public IPluginService queryService(String serviceName) {
		if (IIoC.class.getName().equals(serviceName)) {
			return ioc ;
		}
		if (IManageable.class.getName().equals(serviceName)) {
			return manager ;
		}
		if (pluginName != null && pluginName.equals(serviceName)) {
			return this ;
		}
		return null ;
	}
	
	private class IoC implements IIoC {

		public void addConfiguraion(String name, IConfiguration configuration) {
		}

		public void addDependService(String serviceName, IPluginService service) {
		}

		public IPluginService queryService(String serviceName) {
			return null;
		}
		
	}
	
	private class Manager implements IManageable {
		public void destory() {
			
		}
		
		public void init(IPluginContext context) {
		}

		public IDatasets processManageCommand(ICommand command) {
			return null;
		}

		public String processSysEvent(ISysEvent event, long time) {
			return null;
		}

		public void start() {
		}
		
		public void stop() {
		}

        @Override
        public IPluginService queryService(String serviceName) {
            return null ;
        }
	}
}

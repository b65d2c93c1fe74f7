/*
 * Plugin entry for the message center: queryService hands out a lifecycle manager, a configuration
 * receiver, or the plugin itself by service id. The receiver keeps the configuration named
 * "plugin-configuration". The manager passes it to ChannelService in init and to MCServers in
 * start, so it has to be delivered before those calls. stop and destory forward to MCServers, and
 * management commands go to a CommandExcutor created in init.
 */
package com.wellebex.jres.impl.msgcenter.plugin;

import com.wellebex.jres.common.pluginFramework.CommandExcutor;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.comm.ChannelService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.pluginFramework.exception.FrameworkRuntimeException;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventException;

public class PluginService implements IPluginService{
	
	private CManager manager = new CManager();
	private CIoC ioc = new CIoC();
	/**
	 * Set only by CIoC.addConfiguraion and null until that call.
	 */
	private IConfiguration config;
	private String pluginName = "jres.msgCenter";
	
	@Override
	public IPluginService queryService(String serviceId) {
		if(IManageable.class.getName().equals(serviceId)){
			return manager;
		}
		if(IIoC.class.getName().equals(serviceId)){
			return ioc;
		}
		if(pluginName != null && pluginName.equals(serviceId)){
			return this;
		}
		return null;
	}

	private class CManager implements IManageable{
		private CommandExcutor commandExcutor;

		@Override
		public void init(IPluginContext context) {
			System.out.println("初始化msgcenter！");
			// A failed channel init is only printed, so init still goes on to create the command
			// executor.
			try {
				ChannelService.getInstance().init(pluginName, config);
			} catch (MCException e) {
				e.printStackTrace();
			}
			commandExcutor = CommandExcutor.createCommandExcutor(pluginName);
		}

		@Override
		public IDatasets processManageCommand(ICommand command) {
			try {
				// commandExcutor is assigned in init, so a command before init runs on a null field.
				return commandExcutor.excuteCommand(command);
			} catch (JRESBaseException e) {
				// Checked framework errors keep their error number and message, runtime framework
				// errors are rethrown unchanged, and any other exception is wrapped with error
				// number "-1".
				throw new FrameworkRuntimeException(e, e.getErrorNo(), e.getErrorMessage());
			} catch (JRESBaseRuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new FrameworkRuntimeException(e, "-1", e.getMessage());
			}
		}

		@Override
		public String processSysEvent(ISysEvent event, long timeout) {
			return null;
		}

		@Override
		public void start() {
			try {
				// SetConfig has to come before Init so that Init sees the plugin configuration.
				MCServers.SetConfig(config);
				MCServers.Init();
			} catch (MCException e) {
				e.printStackTrace();
			} catch (EventException e) {
				e.printStackTrace();
			} catch (MCPublishException e) {
				e.printStackTrace();
			}
			// Start runs even when SetConfig or Init threw, because those exceptions are printed
			// and not rethrown.
			MCServers.Start();
		}

		@Override
		public void stop() {
			MCServers.Stop();
		}

		@Override
		public void destory() {
			MCServers.Destroy();
		}

		@Override
		public IPluginService queryService(String serviceId) {
			return null;
		}
		
	}

	private class CIoC implements IIoC{

		@Override
		public void addConfiguraion(String name, IConfiguration configuraion) {
			// A configuration under any other name is ignored and leaves config unchanged.
			if("plugin-configuration".equals(name)){
				config = configuraion;
			}
		}

		@Override
		public void addDependService(String serviceId, IPluginService service) {
		}

		@Override
		public IPluginService queryService(String serviceId) {
			return null;
		}
		
	}
	
}

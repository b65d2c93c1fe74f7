/*
 * Exposes a FilterService as a plugin, and the framework reaches a management object and an IoC
 * object through queryService by interface name. The IoC object keeps the configuration passed
 * under "plugin-configuration". The management object's init hands that configuration to the
 * FilterService, takes the service id as its name and builds the command executor. Management
 * commands run through that executor, so addConfiguraion must come before init, and init before
 * any command or start.
 */
package com.wellebex.jres.cep.filter.impl.plugin;

import com.wellebex.jres.cep.filter.impl.FilterService;
import com.wellebex.jres.common.pluginFramework.CommandExcutor;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginService implements IPluginService {
	private static Logger logger = LoggerFactory.getLogger(PluginService.class);

	private FilterService service = null;
	private IConfiguration configuration = null;
	private String serviceName = null;
	 private CommandExcutor commandExcutor;
	private CManager manager = new CManager();

	private CIIoC ioc = new CIIoC();

	public PluginService() {
		service = new FilterService();
	}

	/**
	 * A null name returns null before equals is called on it. Before init, serviceName is still
	 * null, so only the IManageable and IIoC class names match. After init, a name equal to the
	 * service id returns the FilterService itself.
	 */
	public IPluginService queryService(String name) {
		if (name == null)
			return null;

		if (name.equals(serviceName))
			return this.service;

		if (IManageable.class.getName().equals(name))
			return manager;

		if (IIoC.class.getName().equals(name))
			return ioc;

		return null;
	}

	/**
	 * 管理对象
	 */
	private class CManager implements IManageable {
		/**
		 * 执行服务的管理接口
		 */
		public IDatasets processManageCommand(ICommand iCommand) {
			// A JRESBaseException is wrapped and keeps its error number and message. JRES runtime
			// exceptions pass through unwrapped because their catch comes before the general one.
			// Anything else is wrapped with error number "-1".
			try{
				return commandExcutor.excuteCommand(iCommand);
			}catch(JRESBaseException e){
				throw new FrameworkRuntimeException(e, e.getErrorNo(),e.getErrorMessage());
			}catch(JRESBaseRuntimeException e){
				throw e;
			}catch(Exception e){
				throw new FrameworkRuntimeException(e, "-1",e.getMessage());
			}
		}

		/**
		 * 系统事件，不做处理
		 */
		public String processSysEvent(ISysEvent event, long timeout) {
			return null;
		}

		/**
		 * The service id becomes the FilterService name, but only when it is not null, and it is
		 * also the key for the command executor. The configuration is whatever addConfiguraion
		 * stored, or null if none has arrived yet.
		 */
		public void init(IPluginContext context) {
			serviceName = context.getServiceId();
			if (serviceName != null)
				service.setServiceName(serviceName);

			service.init(configuration);
			commandExcutor = CommandExcutor.createCommandExcutor(serviceName);
		}

		public void start() {
			if (service != null)
				service.start();
			logger.info("eventService[{}] has started", service.getServiceName());

		}

		public void stop() {
			if (service != null)
				service.stop();
			logger.info("eventService[{}] has stoped", service.getServiceName());
		}

		public void destory() {

		}

		public IPluginService queryService(String serviceId) {
			return null;
		}
	}

	/**
	 * 初始化处理
	 */
	private class CIIoC implements IIoC {

		public void addDependService(String name, IPluginService service) {

		}

		public void addConfiguraion(String name, IConfiguration config) {
			// Only the configuration registered under this name is kept; any other name is
			// ignored, and a later call with this name replaces the earlier configuration.
			if ("plugin-configuration".equals(name)) {
				configuration = config;
			}
		}

		public IPluginService queryService(String serviceId) {
			return null;
		}
	}
}

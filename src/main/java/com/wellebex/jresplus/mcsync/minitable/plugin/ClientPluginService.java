/*
 * Plugin entry for the mini-table client: queryService returns a lifecycle manager, a
 * configuration receiver, or this service. init takes the service id from the context and
 * initialises one ClientBizService with the stored configuration. It registers that service in the
 * service context as "bizService" and registers three table commands on a CommandExcutor keyed by
 * the same id. start and destory forward to bizService, and stop does nothing.
 */
package com.wellebex.jresplus.mcsync.minitable.plugin;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.pluginFramework.CommandExcutor;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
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
import com.wellebex.jresplus.mcsync.minitable.client.ClientBizService;
import com.wellebex.jresplus.mcsync.minitable.plugin.command.ExecuteTableDataCommand;
import com.wellebex.jresplus.mcsync.minitable.plugin.command.QueryTableDataCommand;
import com.wellebex.jresplus.mcsync.minitable.plugin.command.QueryTableDefCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientPluginService implements IPluginService {

	private static Logger logger = LoggerFactory.getLogger(ClientPluginService.class);

	private CManager manager = new CManager();
	private CIoC ioc = new CIoC();
	/**
	 * Replaced in init by the context's service id, after which queryService answers to that id
	 * and no longer to this default.
	 */
	private String pluginName = "jres.miniTableClient";
	private ClientBizService bizService = new ClientBizService();
	private IConfiguration config;

	public ClientPluginService() {
	}

	@Override
	public IPluginService queryService(String serviceId) {
		if (IManageable.class.getName().equals(serviceId)) {
			return manager;
		}
		if (IIoC.class.getName().equals(serviceId)) {
			return ioc;
		}
		if (pluginName != null && pluginName.equals(serviceId)) {
			return this;
		}
		return null;
	}

	private class CManager implements IManageable {
		private CommandExcutor commandExcutor;

		@Override
		public void init(IPluginContext context) {
			System.out.println("初始化mcsync！");
			// This has to come before registration and executor creation, because both use
			// pluginName.
			pluginName = context.getServiceId();
			// config is whatever addConfiguraion stored before init, or null if nothing was
			// delivered.
			bizService.init(config);
			ContextUtil.getServiceContext().registerService(bizService, "bizService", pluginName, IBizService.class);

			commandExcutor = CommandExcutor.createCommandExcutor(pluginName);
			// All three commands share the one bizService instance that init set up and
			// registered.
			commandExcutor.registerCommandTask(new QueryTableDefCommand(bizService));
			commandExcutor.registerCommandTask(new QueryTableDataCommand(bizService));
			commandExcutor.registerCommandTask(new ExecuteTableDataCommand(bizService));
		}

		@Override
		public IDatasets processManageCommand(ICommand command) {
			// Checked framework errors keep their error number and message, runtime framework
			// errors are rethrown unchanged, and any other exception is wrapped with error number
			// "-1".
			try {
				return commandExcutor.excuteCommand(command);
			} catch (JRESBaseException e) {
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
			bizService.start();
			logger.info("bizService[{}] has started", pluginName);
		}

		@Override
		public void stop() {
		}

		@Override
		public void destory() {
			bizService.destory();
		}

		@Override
		public IPluginService queryService(String serviceId) {
			return null;
		}

	}

	private class CIoC implements IIoC {

		@Override
		public void addConfiguraion(String name, IConfiguration configuraion) {
			// A configuration under any other name is ignored, so config stays as it was.
			if ("plugin-configuration".equals(name)) {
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

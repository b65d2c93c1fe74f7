/*
 * A plugin-framework wrapper that creates one MockBizService and registers it as a bizService. The
 * framework has to call addConfiguraion before init, because init builds the mock from whatever
 * configuration is stored at that moment. init must run before start or stop, since both
 * dereference the mock. queryService hands out the mock under the service id taken from the plugin
 * context, and hands out this object under the IManageable and IIoC interface names.
 */
package com.wellebex.jres.impl.cep.mockbizservice.plugin;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.impl.cep.mockbizservice.MockBizService;
import com.wellebex.jres.interfaces.cep.bizmodule.IBizService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginService implements IManageable,IIoC{

	private static Logger logger = LoggerFactory.getLogger(PluginService.class);
	
	private MockBizService mockService = null;
	private String serviceName = null;
	private IConfiguration config;

	public IPluginService queryService(String name) {
		if (name == null) {
			return null;
		}

		// The service id is checked before the interface names, so a service id equal to one of
		// those names returns the mock.
		if (name.equals(this.serviceName)) {
			return this.mockService;
		} else if (IManageable.class.getName().equals(name)) {
			return this;
		} else if (IIoC.class.getName().equals(name)) {
			return this;
		}
		return null;
	}

	public void init(IPluginContext context) {
		if (this.mockService == null) {
			this.mockService = new MockBizService(config);
		}

		// When the context has no service id, the mock keeps its default name mockBizService and
		// queryService matches no name to it.
		this.serviceName = context.getServiceId();
		if (this.serviceName != null) {
			this.mockService.setServiceName(serviceName);
		}

		ContextUtil.getServiceContext().registerService(
						this.mockService, "bizService",
						this.mockService.getServiceName(),
						IBizService.class);
	}

	public void destory() {

	}

	public IDatasets processManageCommand(ICommand command) {
		command.getName();

		// The command is not acted on: every management command gets back an empty dataset
		// collection.
		IDatasets result = ContextUtil.getServiceContext()
				.getDatasetsFactory().getDatasets();
		return result;
	}

	public String processSysEvent(ISysEvent sysEvent, long timeout) {
		return null;
	}

	public void start() {
		// 启动服务
		this.mockService.start();
		logger.info("bizService[{}] has started", this.mockService.getServiceName());
	}

	public void stop() {
		logger.info("bizService[{}] has stoped", this.mockService.getServiceName());
	}

	public void addConfiguraion(String name, IConfiguration configuraion) {
		// Only the configuration named plugin-configuration is kept; any other name is ignored.
		if ("plugin-configuration".equals(name)) {
			config = configuraion;
		}
		
	}

	public void addDependService(String name, IPluginService dependService) {
		
	}
}

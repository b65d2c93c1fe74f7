/*
 * Plugin entry point for the T2 server channel. By service id, queryService returns an inner
 * management object, an inner IoC object, this service itself, or the environment's
 * connection-pool status. init passes the channel service whatever configuration the IoC object
 * has stored, so addConfiguraion has to run first for the configuration to reach it. init creates
 * the shared T2Environment, the channel service and its CommonChannel wrapper, registers both with
 * the service context, and sets up a command executor. Management commands and system events then
 * act on these objects.
 */
package com.wellebex.jres.impl.t2channel.plugin;

import com.wellebex.jres.common.cep.channel.CommonChannel;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.pluginFramework.CommandExcutor;
import com.wellebex.jres.impl.t2channel.ConnectionPoolStatus;
import com.wellebex.jres.impl.t2channel.T2ChannelService;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.command.DataPackCaptureCommand;
import com.wellebex.jres.impl.t2channel.command.QueryAllConnsCommand;
import com.wellebex.jres.impl.t2channel.command.QueryPackEventTime;
import com.wellebex.jres.impl.t2channel.command.QueryParametersCommand;
import com.wellebex.jres.impl.t2channel.command.QuerySenderPoolCommand;
import com.wellebex.jres.impl.t2channel.plugin.event.T2ConfigUpdateExecutor;
import com.wellebex.jres.impl.t2channel.plugin.event.T2MemberAddExecutor;
import com.wellebex.jres.impl.t2channel.plugin.event.T2MemberRemoveExecutor;
import com.wellebex.jres.interfaces.cep.cfgmng.ConfigChangeEvent;
import com.wellebex.jres.interfaces.cep.channel.IChannelService;
import com.wellebex.jres.interfaces.cep.event.IEventService;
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

/**
 * 通道插件服务实现类，提供插件的IIoC、IManageable的实现以及通道服务的实现
 * 
 * @see IPluginService IPluginService
 * @see IIoC IIoC
 * @see IManageable IManageable
 * @see IChannelService IChannelService
 *
 */
public class PluginService implements IPluginService {

	private CManager manager = new CManager();

	private CIoC ioc = new CIoC();

	private IConfiguration config;
	
	/**
	 * Default id until init replaces it with the context's service id; queryService compares
	 * against the current value.
	 */
	private String pluginName = "jres.serverChannel";
	
	private CommonChannel commonChannel;
	
	private T2ChannelService channelService;
	
	private T2Environment environment;

	public IPluginService queryService(String serviceId) {
		if (IManageable.class.getName().equals(serviceId))
			return manager;
		if (IIoC.class.getName().equals(serviceId))
			return ioc;
		if(this.pluginName!=null && this.pluginName.equals(serviceId))
			return this;
		// The environment is null until init, so this id returns null before then.
		if(ConnectionPoolStatus.class.getName().equals(serviceId))
			if(this.environment!=null)
				return this.environment.getConnectionPoolStatus();
		return null;
	}


	private class CIoC implements IIoC {

		public void addConfiguraion(String name, IConfiguration configuraion) {
			// Only the configuration named "plugin-configuration" is kept; a later call with that
			// name replaces it, and other names are ignored.
			if ("plugin-configuration".equals(name))
				config = configuraion;
		}

		/**
		 * Dependencies are not recorded.
		 */
		public void addDependService(String serviceId, IPluginService service) {

		}

		public IPluginService queryService(String serviceId) {
			return null;
		}

	}

	private class CManager implements IManageable {

		private CommandExcutor commandExcutor;

		public void init(IPluginContext context) {

			// Each init creates a fresh environment, shared by the channel service and every
			// registered command.
			environment = new T2Environment();
			pluginName = context.getServiceId();

			//生成服务通道实现
			channelService = new T2ChannelService();
			// The CommonChannel wrapping the channel service is registered as the event service,
			// and the channel service itself as the channel service, both under pluginName.
			commonChannel = new CommonChannel();
			commonChannel.setServiceName(pluginName);
			commonChannel.setChannelService(channelService);

			channelService.setServiceName(pluginName);
			channelService.init(config,environment);

			//注册服务通道
			ContextUtil.getServiceContext().registerService(commonChannel,
					"eventService", pluginName, IEventService.class);
			ContextUtil.getServiceContext().registerService(channelService,
					"channelService", pluginName, IChannelService.class);

			// The executor is created under pluginName, so it must come after pluginName is taken
			// from the context above.
			commandExcutor = CommandExcutor.createCommandExcutor(pluginName);

			commandExcutor.registerCommandTask(new QueryAllConnsCommand(environment));
			commandExcutor.registerCommandTask(new QueryParametersCommand(environment));
			commandExcutor.registerCommandTask(new QuerySenderPoolCommand(environment));
			commandExcutor.registerCommandTask(new QueryPackEventTime(environment));
			commandExcutor.registerCommandTask(new DataPackCaptureCommand(environment));

		}

		public IDatasets processManageCommand(ICommand command) {

			try {
				// Before init the executor is null; the resulting NullPointerException falls
				// through to the last catch and becomes error "-1".
				return commandExcutor.excuteCommand(command);
			} catch (JRESBaseException e) {
				// Checked framework errors keep their error number and message; runtime framework
				// errors are rethrown unchanged.
				throw new FrameworkRuntimeException(e, e.getErrorNo(),
						new Object[] {e.getErrorMessage()});
			}catch (JRESBaseRuntimeException re)
			{
				throw re;
			}
			 catch (Exception e) {// NOSONAR
				 throw new FrameworkRuntimeException(e,"-1",new Object[]{e.getMessage()});
			}

		}

		public String processSysEvent(ISysEvent event, long timeout) {
			String msg = null;
			if (event != null) {
				// Names are matched ignoring case; only these three names produce a returned
				// message, and every other branch or unknown name returns null.
				if ("all".equalsIgnoreCase(event.getEventName())
						|| "t2conn".equalsIgnoreCase(event.getEventName())
						|| "t2connAdd".equalsIgnoreCase(event.getEventName())) {

					// The cast throws ClassCastException if a matching event is not a
					// ConfigChangeEvent.
					ConfigChangeEvent cce = (ConfigChangeEvent) event;
					T2ConfigUpdateExecutor executor = new T2ConfigUpdateExecutor(channelService);
					msg = executor.execute(cce);

				} else if ("t2memberAdd".equalsIgnoreCase(event.getEventName())){

					T2MemberAddExecutor executor = new T2MemberAddExecutor(channelService);
					ConfigChangeEvent cce = (ConfigChangeEvent) event;
					executor.execute(cce);
				}else if("t2connUpdate".equalsIgnoreCase(event.getEventName()))
				{

					T2MemberRemoveExecutor rmexecutor = new T2MemberRemoveExecutor(channelService);
					T2MemberAddExecutor addexecutor = new T2MemberAddExecutor(channelService);
					ConfigChangeEvent cce = (ConfigChangeEvent) event;
					// An update is applied as a removal followed by an addition, both using the
					// same event.
					rmexecutor.execute(cce);
					addexecutor.execute(cce);
				}else if ("t2memberRemove".equalsIgnoreCase(event.getEventName())){
				
					T2MemberRemoveExecutor executor = new T2MemberRemoveExecutor(channelService);
					ConfigChangeEvent cce = (ConfigChangeEvent) event;
					executor.execute(cce);
					
				}else if ("member-enable".equalsIgnoreCase(event.getEventName())){
					ConfigChangeEvent cce = (ConfigChangeEvent) event;
					// Node name and number come from the event parameters and are passed to the
					// channel service as they are.
					String nodeName = cce.getEventParas().get("nodeName");
					String nodeNo = cce.getEventParas().get("nodeNo");
					channelService.enableMember(nodeName, nodeNo);
				}else if ("member-disenable".equalsIgnoreCase(event.getEventName())){
					ConfigChangeEvent cce = (ConfigChangeEvent) event;
					String nodeName = cce.getEventParas().get("nodeName");
					String nodeNo = cce.getEventParas().get("nodeNo");
					channelService.disenableMember(nodeName, nodeNo);
				}
			}
			
			return msg;
		}

		public void start() {
			// start, stop and destory delegate to the channel service created in init.
			channelService.start();
			
		}

		public void stop() {
			channelService.stop();
			
		}

		public void destory() {
			channelService.destroy();
		}
		@Override
		public IPluginService queryService(String serviceId) {
			// The manager exposes no further services.
			return null;
		}


	}

}

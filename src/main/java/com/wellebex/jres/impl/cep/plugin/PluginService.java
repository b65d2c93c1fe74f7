/*
 * Wraps a CEPCoreService and connects it to the plugin framework. Configuration stored through
 * addConfiguraion before init is what init hands to the core. init also registers the core as the
 * event service and registers the management commands with the command executor. start and stop
 * delegate to the core, and later system events are routed to the core's route-table methods.
 */
package com.wellebex.jres.impl.cep.plugin;

import com.wellebex.jres.common.cep.channel.ConnectionNoGenerator;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.pluginFramework.CommandExcutor;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.cep.network.JresServerInfo;
import com.wellebex.jres.impl.cep.plugin.cmd.ClearProcServiceCountCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.ModifyCounterFlagCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.PackStatisticsCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryAllEventServiceCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryBizServiceInfoCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryConnectedNodesCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryDispatchPoolInfoCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryEventChainsCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryLoadBalanceCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryNeighbourNodeInfoCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryPluginInfoCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryProcServicesCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.QueryRouteTableCommand;
import com.wellebex.jres.impl.cep.plugin.cmd.ResetStatisticsCommand;
import com.wellebex.jres.interfaces.cep.cfgmng.ConfigChangeEvent;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.cep.network.IServerInfo;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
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
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginService implements IManageable, IIoC {

	private static Logger logger = LoggerFactory
			.getLogger(PluginService.class);
	
	private CEPCoreService core = null;
	
	private IConfiguration config = null;

	private String serviceId = null;
	
	/**
	 * Becomes true only in init, so start, stop and destory return at once on an instance that was
	 * never initialised.
	 */
	private boolean hasAuthority=false;
	// 是否需要权限
	private final boolean NEED_PLUGIN_AUTH_SERVICE = false;
	
	/**
	 * Executor obtained under the key jres.cepcore; init registers the query and maintenance
	 * commands on it, and processManageCommand dispatches to them.
	 */
	CommandExcutor commandExcutor = CommandExcutor
	.createCommandExcutor("jres.cepcore");
	
	public PluginService(){
		this.core = new CEPCoreService();
	}
	
	/**
	 * Before init sets serviceId, only the two interface names match; a null name is checked first
	 * so equals is never called on it.
	 */
	public IPluginService queryService(String name) {
		if(name==null){
			return null;
		} else if (name.equals(this.serviceId)) {
			return this.core;
		} else if (IManageable.class.getName().equals(name)) {
			return this;
		} else if (IIoC.class.getName().equals(name)) {
			return this;
		}else {
			return null;
		}
	}

	public IDatasets processManageCommand(ICommand command) {
		
		try {
			// Checked JRES exceptions become FrameworkRuntimeException keeping their error number
			// and message, and JRES runtime exceptions pass through unchanged. Anything else is
			// wrapped with error number -1.
			return commandExcutor.excuteCommand(command);
		} catch (JRESBaseException e) {
			throw new FrameworkRuntimeException(e, e.getErrorNo(), e
					.getErrorMessage());
		}catch (JRESBaseRuntimeException e) { 
			throw e;
		}catch (Exception e) {
			throw new FrameworkRuntimeException(e, "-1", e.getMessage()); 
		}
	}

	
	public String processSysEvent(ISysEvent event,long frameworkVersion) {
		
		if(event != null){
			// The start hook runs core.beforeStart and still goes on to the cast below; an
			// EventException here is printed and does not stop processing.
			if("just_before_start".equals(event.getEventName())){
				try {
					core.beforeStart();
				} catch (EventException e) {
					e.printStackTrace();
				}
			}
			try{
				// Any event that is not a ConfigChangeEvent throws here, the last catch swallows
				// it, and the method returns null.
				ConfigChangeEvent  cce = (ConfigChangeEvent)event;
				if("route".equals(event.getEventName()) 
						|| "all".equals(event.getEventName())){
					// For route or all, the core's result string is returned as it is, null
					// included.
					String rs = core.updateRoute(cce);
					if(rs==null){
						return null;
					}else{
						return rs;
					}
				}else if("routeAdd".equals(event.getEventName())){
					core.addRouteForOne(cce);
					return null;
				}else if("routeUpdate".equals(event.getEventName())){
					// route updates need no action here
				}else if("routeDel".equals(event.getEventName())){
					core.deleteRoute(cce);
					return null;
				}
			}catch(JRESBaseException e){
				// A JRES failure while applying routes is reported to the caller as the exception
				// message instead of being thrown.
				return e.getMessage();
			}catch(Exception e) {
				
			}
			return null;
		}
		return null;
	}
	
	public void init(IPluginContext context) {
		this.serviceId = context.getServiceId();
		// A null or empty serviceId leaves the core's own service name, which is then the name
		// used to register the core as IEventService.
		if(serviceId!=null&&!serviceId.equals("")){
			core.setServiceName(serviceId);
		}
		hasAuthority=true;
		ContextUtil.getServiceContext().registerService(core,
				"eventService",core.getServiceName(),
				IEventService.class);
		this.commandExcutor.registerCommandTask(new QueryPluginInfoCommand(core));
		this.commandExcutor.registerCommandTask(new QueryAllEventServiceCommand(core));
		this.commandExcutor.registerCommandTask(new QueryEventChainsCommand(core));
		this.commandExcutor.registerCommandTask(new QueryRouteTableCommand(core));
		this.commandExcutor.registerCommandTask(new QueryConnectedNodesCommand());
		this.commandExcutor.registerCommandTask(new QueryProcServicesCommand(core));
		this.commandExcutor.registerCommandTask(new QueryDispatchPoolInfoCommand(core));
		this.commandExcutor.registerCommandTask(new QueryBizServiceInfoCommand(core));
		this.commandExcutor.registerCommandTask(new QueryNeighbourNodeInfoCommand());
		this.commandExcutor.registerCommandTask(new ClearProcServiceCountCommand(core));
		this.commandExcutor.registerCommandTask(new ModifyCounterFlagCommand(core));
		this.commandExcutor.registerCommandTask(new ResetStatisticsCommand(core));
		this.commandExcutor.registerCommandTask(new PackStatisticsCommand());
		this.commandExcutor.registerCommandTask(new QueryLoadBalanceCommand(core));
		// Runs after the commands are registered; config is whatever addConfiguraion stored under
		// plugin-configuration earlier, or null if it stored nothing.
		core.init(config);
	}

	public void start() {
		if (!hasAuthority)
			return;
		try {
			this.core.start();
		} catch (EventException e) {
			// The checked EventException is rethrown unchecked with error number -1 and a fixed
			// start-error argument.
			throw new EventRuntimeException(e, "-1",
					new Object[] { "cepcore start error" });
		}
	}

	public void stop() {
		if (!hasAuthority)
			return;
		
		core.stop();
	}

	public void destory() {
		if (!hasAuthority)
			return;
	}

	public void addConfiguraion(String key, IConfiguration config) {
		// Only these two keys are recognised; any other key is ignored.
		if ("plugin-configuration".equals(key)) {
			this.config = config;
		} else if ("plugin-pub-config".equals(key)) {
			IElement pub = config.getRoot();
			if(pub!=null){
				String nodeName = pub.getProterty("nodeName");
				String nodeNo = pub.getProterty("nodeNo");
				int no = 0;
				// Without a node name nothing is registered and the member number stays unchanged.
				if(nodeName==null||nodeName.trim().length()==0){
					return;
				}
				// nodeNo is parsed with 0 as the fallback. For example, name "n1" with nodeNo "5"
				// registers server info n1/5 as jres.serverInfo and passes 5 to
				// ConnectionNoGenerator.setMemberNo.
				no = DataGetter.getInt(nodeNo, 0);
				JresServerInfo serverInfo = new JresServerInfo(nodeName, no);
				ContextUtil.getServiceContext().registerService(serverInfo, "service", "jres.serverInfo", IServerInfo.class);
				ConnectionNoGenerator.setMemberNo(no);
			}
		}
	}

	public void addDependService(String serviceName, IPluginService plugin) {
		// The framework plugin is stored in ContextUtil; no other dependency name has any effect.
		if ("jres.framework".equals(serviceName)) {
			ContextUtil.setFramework(plugin);
		} else if ("jres.logFactory".equals(serviceName)) {

		}
	}

}

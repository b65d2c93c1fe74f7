/*
 * Implements the "queryRuntimeParameters" command, which copies the T2Environment's runtime
 * settings into one key/value dataset. Service name, the server and client switches, sender pool
 * size, sender queue length and the debug flag are always included. A heartbeat interval appears
 * only for a side that is enabled.
 */
package com.wellebex.jres.impl.t2channel.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public class QueryParametersCommand implements ICommandTask {
	
	private T2Environment environment;
	
	public QueryParametersCommand(T2Environment environment){
		this.environment = environment;
	}
	
	public IDatasets excute(ICommand command) throws JRESBaseException {

		IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
				.getDatasets();
		
		
		MapWriter mw = new MapWriter();
		mw.put("serviceName", environment.getServiceName());
		// Booleans and heartbeat times are turned into text with +"", while pool size and queue
		// length are passed in as they are.
		mw.put("serverEnable", environment.isServerEnable()+"");
		mw.put("clientEnable", environment.isClientEnable()+"");
		// If the server side is disabled, the serverHeartbeatTime key is absent, not empty. The
		// clientHeartbeatTime key below behaves the same way.
		if(environment.isServerEnable()){
			mw.put("serverHeartbeatTime", environment.getHeartbeatTime()+"");
		}
		if(environment.isClientEnable()){
			mw.put("clientHeartbeatTime", environment.getClientHeartBeatTime()+"");
		}
		mw.put("senderPoolSize", environment.getSenderPoolSize());
		mw.put("senderQueueLength", environment.getSenderQueueLength());
		mw.put("debug", environment.isDebugMode()+"");
		dss.putDataset(mw.getDataset());
		return dss;
	}

	public String getCommandDescribe() {
		return "获取T2通道的运行时参数";
	}

	public String getCommandName() {
		return "queryRuntimeParameters";
	}

	public String getCommandParameters() {
		return "";
	}

}

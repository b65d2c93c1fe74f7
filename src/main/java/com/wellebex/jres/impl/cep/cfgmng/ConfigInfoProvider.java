/*
 * Fetches the cluster's connected nodes by sending a queryConnectedNodes management command to the
 * jres.cepcore plugin and returning the first dataset of its reply.
 */
package com.wellebex.jres.impl.cep.cfgmng;

import com.wellebex.jres.common.pluginFramework.Command;
import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.interfaces.cep.cfgmng.IConfigInfoProvider;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public class ConfigInfoProvider implements IConfigInfoProvider {
	
	/**
	 * 查询集群信息
	 */
	public IDataset queryConnectedNodes() {
		IPluginService pluginService = PluginHolder.getFramework().getService("jres.cepcore");
		IManageable manageable = (IManageable) pluginService.queryService(IManageable.class.getName());
		Command command = new Command();
		command.setName("queryConnectedNodes");
		IDatasets dss = manageable.processManageCommand(command);
		// Only the first dataset is returned; a null service, manageable or reply ends in a
		// NullPointerException for the caller.
		IDataset ds = dss.getDataset(0);
		return ds;
	}
}

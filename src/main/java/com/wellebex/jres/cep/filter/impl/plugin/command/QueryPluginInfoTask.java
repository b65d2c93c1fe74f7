/*
 * Answers the queryPluginInfo management command with a one-row dataset named pluginInfo that
 * holds the service type and version. The dataset is placed in a datasets container taken from the
 * shared service context's factory.
 */
package com.wellebex.jres.cep.filter.impl.plugin.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

  /**
 * <code>QueryPluginInfoTask.java</code><br>
 * <b>功能描述</b>:命令类，查询插件信息  命令名称：queryPluginInfo<br>
 */
public class QueryPluginInfoTask implements ICommandTask{

	public IDatasets excute(ICommand paramICommand) throws JRESBaseException {
	    	// The container comes from the process-wide service context, while the single dataset
	    	// comes from DatasetService's default instance.
	    	IDatasets outDatasets = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
	    	
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
        // 设置字段
        dataset.addColumn("pluginName", 83);
        dataset.addColumn("serviceType", 83);
        dataset.addColumn("version", 83);
        // The row is appended before any value is written, and only serviceType and version
        // receive values here.
        dataset.appendRow();
        dataset.updateString("serviceType", "eventService");
        dataset.updateString("version", "1.0.0.1");
        dataset.setDatasetName("pluginInfo");	
          
        // 输出结果到outDatasets
        outDatasets.putDataset(dataset);
		return outDatasets;	
	}

	public String getCommandDescribe() {
		return null;
	}

	/**
	 * The name is fixed as queryPluginInfo, while the description and parameters both return null.
	 */
	public String getCommandName() {
              String commandName= "queryPluginInfo";
             return commandName;		
	}

	public String getCommandParameters() {
		return null;
	}

}

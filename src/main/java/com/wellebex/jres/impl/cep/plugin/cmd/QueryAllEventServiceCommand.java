/*
 * Lists the names of all event services registered in the core as a single-column dataset named
 * eventServices. The services are read from the core's IndexMap by position, one row per service,
 * in index order.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 获得当前集串处理点的处理业务列表
 * 
 */
public class QueryAllEventServiceCommand implements ICommandTask {

	// 核心服务
	private CEPCoreService core;

	/**
	 * Keeps the core; the service list is read fresh on every execution.
	 */
	public QueryAllEventServiceCommand(CEPCoreService core) {
		this.core = core;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDataset dataset = DatasetService.getDefaultInstance().getDataset(); // 定义信息维持数据集

		dataset.addColumn("serviceName", 83); // 定义结果列
		
		IndexMap<IEventService> eventServices = core.getEventServices(); // 获得事件处理服务列表
		// The size is read once before the loop, so the loop covers the services present at that
		// moment; an empty map gives the column and no rows.
		int size = eventServices.size(); // 列表尺寸
		for (int i = 0; i < size; i++) { // 遍历产生结果
			IEventService eventService = eventServices.get(i);
			dataset.appendRow(); // 添加结果行
			// updateString writes into the row appended just before it.
			dataset.updateString("serviceName", eventService.getServiceName()); // 服务名
			
		}
		dataset.setDatasetName("eventServices");

		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 定义返回的数据集合
		result.putDataset(dataset); // 将结果数据集放入结果集

		return result;
	}

	public String getCommandDescribe() {
		return "list of all all event processing services";
	}

	public String getCommandName() {
		return "queryAllEventService";
	}

	public String getCommandParameters() {
		return "";
	}

}

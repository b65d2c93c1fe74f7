/*
 * Lists the core's event chains as a one-column dataset named eventChains, one row per chain in
 * index order, each holding the chain's toString text.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.cep.chain.IEventChainService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 查询事件处理链
 * 
 */
public class QueryEventChainsCommand implements ICommandTask {

	// 核心服务类
	private CEPCoreService core;

	/**
	 * Keeps the core; its chain service is read on each execution.
	 */
	public QueryEventChainsCommand(CEPCoreService core) {
		this.core = core;
	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成

		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		
		dataset.addColumn("chain", 83);
		
		IEventChainService chains = core.getChains();
		// Chains are read by index from 0 to size-1, so an empty chain service gives the column
		// and no rows.
		int size = chains.size();
		for (int i = 0; i < size; i++) {
			dataset.appendRow();
			// The row text depends entirely on each chain's toString.
			dataset.updateString("chain", chains.getEventChain(i).toString());
		}
		dataset.setDatasetName("eventChains");
		
		result.putDataset(dataset);
		return result;
	}

	public String getCommandDescribe() {
		return "query event processing chains";
	}

	public String getCommandName() {
		return "queryEventChains";
	}

	public String getCommandParameters() {
		// Returns null where the other commands return an empty string, so anything reading the
		// parameter description must accept null.
		return null;
	}
}

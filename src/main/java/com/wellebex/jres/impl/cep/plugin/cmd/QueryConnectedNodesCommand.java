/*
 * Lists every remote node known to jres.remoteNodeService as a six-column dataset named nodeInfos,
 * one row per node. The service is looked up from the service context on each execution, and the
 * command keeps no state of its own.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.cep.network.IRemoteNode;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.List;

/**
 * 获得已链接的节点列表
 * 
 */
public class QueryConnectedNodesCommand implements ICommandTask {

	/**
	 * Holds no dependencies; the node service is fetched when the command executes.
	 */
	public QueryConnectedNodesCommand() {

	}

	public IDatasets excute(ICommand command) throws JRESBaseException { // 执行命令
		IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets(); // 结果构成

		IRemoteNodeService remoteNodeService = (IRemoteNodeService) ContextUtil.getServiceContext().getService("service", "jres.remoteNodeService",
				IRemoteNodeService.class);
		
		// Each returned IRemoteNode supplies all six column values.
		List<IRemoteNode> nodeNames = remoteNodeService.getAllRemoteNodeNames();

		IDataset dataset = DatasetService.getDefaultInstance().getDataset(); // 定义信息维持数据集
		dataset.addColumn("nodeName", 83); // 定义结果列
		dataset.addColumn("nodeNo", 83); // 定义结果列
		dataset.addColumn("address", 83); // 定义结果列
		dataset.addColumn("port", 73); // 定义结果列
		dataset.addColumn("text", 83); // 定义结果列
		dataset.addColumn("ctrlEnable", 83); // 定义结果列

		int size = nodeNames.size(); // 列表尺寸
		for (int i = 0; i < size; i++) { // 遍历产生结果
			dataset.appendRow(); // 添加结果行

			IRemoteNode rn = nodeNames.get(i);
			// Columns are written by 1-based position matching the addColumn order above, so
			// inserting or reordering a column shifts every index below.
			dataset.updateString(1, rn.getNodeName()); // 节点名

			dataset.updateString(2, "" + rn.getNodeNo());

			dataset.updateString(3, rn.getAddress());

			dataset.updateInt(4, rn.getPort());

			String nodeFullName = rn.getNodeName() + "#" + rn.getNodeNo();
			// text joins the address with nodeName#nodeNo, so address host1, name nodeA and number
			// 3 give host1[nodeA#3].
			dataset.updateString(5, rn.getAddress() + "[" + nodeFullName + "]");

			// The boolean is stored as the string true or false.
			dataset.updateString(6, rn.isCtrlEnable() ? "true" : "false");
		}
		dataset.setDatasetName("nodeInfos");
		result.putDataset(dataset); // 将结果数据集放入结果集

		return result;
	}

	public String getCommandDescribe() {
		return "list of all connected nodes' info";
	}

	public String getCommandName() {
		return "queryConnectedNodes";
	}

	public String getCommandParameters() {
		return "";
	}

}

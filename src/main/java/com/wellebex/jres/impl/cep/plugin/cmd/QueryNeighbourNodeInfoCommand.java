/*
 * Lists the neighbouring nodes known to the remote node service, one row per node with its name,
 * number, address:port and attached plugin. The service is looked up from the service context on
 * every call. When it is absent, the result instead holds a single title entry reporting that the
 * service is not ready, so callers get a dataset either way.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.interfaces.cep.network.IRemoteNode;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.List;

/**
 * 查看相邻节点的信息 nodeName nodeNo address attachPlugin
 */
public class QueryNeighbourNodeInfoCommand implements ICommandTask {

    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        // Looked up by type "service" and id "jres.remoteNodeService"; a null return selects the
        // not-ready branch below.
        IRemoteNodeService nodeService = (IRemoteNodeService) ContextUtil.getServiceContext().getService("service",
                "jres.remoteNodeService", IRemoteNodeService.class);
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        if (nodeService != null) {
            List<IRemoteNode> nodes = nodeService.getAllRemoteNodeNames();
            IDataset ds = DatasetService.getDefaultInstance().getDataset();
            ds.addColumn("nodeName");
            ds.addColumn("nodeNo");
            ds.addColumn("address");
            ds.addColumn("attachPlugin");
            for (IRemoteNode node : nodes) {
                // Null entries in the node list are skipped rather than producing empty rows.
                if (node != null) {
                    ds.appendRow();
                    ds.updateString("nodeName", node.getNodeName());
                    ds.updateInt("nodeNo", node.getNodeNo());
                    // Host and port are joined into one column; for example, host "nodeA" with
                    // port 9100 gives "nodeA:9100".
                    ds.updateString("address", node.getAddress() + ":" + node.getPort());
                    ds.updateString("attachPlugin", node.getAttachPlugin());
                }
            }
            result.putDataset(ds);
        } else {
            // MapWriter builds the key/value dataset used for the not-ready message.
            MapWriter mw = new MapWriter();

            mw.put("title", IRemoteNodeService.class.getSimpleName() + "is not ready");
            result.putDataset(mw.getDataset());
        }
        return result;
    }

    @Override
    public String getCommandDescribe() {
        return "查询相邻节点基本信息";
    }

    @Override
    public String getCommandName() {
        return "queryNeighbourNodeInfo";
    }

    @Override
    public String getCommandParameters() {
        return "";
    }
}

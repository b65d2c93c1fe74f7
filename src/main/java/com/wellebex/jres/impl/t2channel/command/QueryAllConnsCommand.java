/*
 * Implements the "queryAllConnections" command, which returns a single dataset with one row per T2
 * connection. Each row holds node identity, status, charset, address and port, send and receive
 * counters, the last active, disconnect and connect times, and the reconnect count. The optional
 * "type" parameter selects which connections are listed. "named" reads the named connection pool
 * groups, "noname" reads the nameless pool, and anything else reads both, named first. The columns
 * are declared first, and each connection then fills one appended row.
 */
package com.wellebex.jres.impl.t2channel.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class QueryAllConnsCommand implements ICommandTask {

    private T2Environment environment;

    public QueryAllConnsCommand(T2Environment environment) {
        this.environment = environment;
    }

    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory()
                .getDatasets();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();

        dataset.setDatasetName("all connections");
        dataset.addColumn("remoteNodeName");
        dataset.addColumn("remoteNodeNo", 73);
        dataset.addColumn("connectionNo", 73);
        dataset.addColumn("remoteCharset");
        dataset.addColumn("status", 73);
        dataset.addColumn("remoteNodeType", 73);
        dataset.addColumn("connectionType", 73);
        dataset.addColumn("address");
        dataset.addColumn("port");
        dataset.addColumn("sendPackCount", 76);
        dataset.addColumn("sendDataSize", 76);
        dataset.addColumn("recvPackCount", 76);
        dataset.addColumn("recvDataSize", 76);
        dataset.addColumn("lastActiveTime");
        dataset.addColumn("lastDisconnTime");
        dataset.addColumn("lastConnectTime");
        dataset.addColumn("reconnCount", 73);

        // A fresh list is used so both pools can be merged into one collection in the default
        // case.
        Collection<T2Connection> connections = new ArrayList<T2Connection>();
        String type = command.getParameters().get("type");
        // The comparison ignores case, so "NAMED" or "NoName" also select a single pool. A missing
        // parameter or any other value falls through to listing both pools.
        if (type != null && type.equalsIgnoreCase("named")) {
            // 获取有名通信连接
            Collection<T2Connection> conns = environment.getNamedConnPoolGroups()
                    .getAllConnections();
            connections.addAll(conns);
        } else if (type != null && type.equalsIgnoreCase("noname")) {
            // 获取无名通信链接
            Collection<T2Connection> conns = environment.getNoNameConnectionPool()
                    .getAllConnections();
            connections.addAll(conns);
        } else {// 获取所有通信连接
            connections.addAll(environment.getNamedConnPoolGroups()
                    .getAllConnections());
            connections.addAll(environment.getNoNameConnectionPool()
                    .getAllConnections());
        }
        // Null entries in the pool collections are skipped rather than producing empty rows.
        for (T2Connection conn : connections) {
            if (conn != null) {
                dataset.appendRow();
                dataset.updateString("remoteNodeName", conn.getNodeName());
                dataset.updateInt("remoteNodeNo", conn.getNodeNo());
                dataset.updateInt("connectionNo", conn.getConnectionNo());
                dataset.updateString("remoteCharset", conn.getRemoteCharset());
                dataset.updateInt("status", conn.getStatus());
                dataset.updateInt("remoteNodeType", conn.getRemoteNodeType());
                dataset.updateInt("connectionType", conn.getType());
                dataset.updateString("remoteCharset", conn.getRemoteCharset());
                dataset.updateString("address", conn.getAddress());
                dataset.updateInt("port", conn.getPort());
                // Each counter is read at the moment its column is written, so the four traffic
                // values of one row are not taken at a single instant.
                dataset.updateLong("sendPackCount", conn.getSendPackCount().get());
                dataset.updateLong("sendDataSize", conn.getSendDataSize().get());
                dataset.updateLong("recvPackCount", conn.getRecvPackCount().get());
                dataset.updateLong("recvDataSize", conn.getRecvDataSize().get());
                // The stored times are treated as milliseconds since the epoch by new Date(long).
                // A stored value of 0 would therefore display as the start of 1970 UTC.
                dataset.updateValue("lastActiveTime", new Date(conn.getLastActiveTime()));
                dataset.updateValue("lastDisconnTime", new Date(conn.getLastDisconnTime()));
                dataset.updateValue("lastConnectTime", new Date(conn.getLastConnectTime()));
                dataset.updateInt("reconnCount", conn.getReconnCount());

            }
        }
        dss.putDataset(dataset);
        return dss;
    }

    public String getCommandDescribe() {
        return "返回当前T2通道中所有的通信连接，type=named则只返回所有有名通信连接，type=noname则只返回所有无名通信连接，否则所有通信连接";
    }

    public String getCommandName() {
        return "queryAllConnections";
    }

    /**
     * The type parameter is optional; without it the command lists every connection.
     */
    public String getCommandParameters() {
        return "type:String(非必须)";
    }

}

/*
 * Dumps the core's route table as one dataset named "routeTable", with one row per route item.
 * Each row copies the item's system number, subsystem number, component id, node name, plugin
 * name, services and alias id as strings. Rows follow the order of the list returned by the route
 * table, and an empty table still yields the dataset with its columns and no rows. No command
 * parameters are read.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.impl.cep.route.RouteItem;
import com.wellebex.jres.impl.cep.route.RouteTable;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.List;

public class QueryRouteTableCommand implements ICommandTask {
    /**
     * Core service whose route table is read on each call.
     */
    private CEPCoreService core;

    public QueryRouteTableCommand(CEPCoreService core) {
        this.core = core;
    }


    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();


        IDataset dataset = DatasetService.getDefaultInstance().getDataset();

        // 承载服务的系统
        dataset.addColumn("systemNo", 83);
        dataset.addColumn("subSystemNo", 83);
        dataset.addColumn("compId", 83);
        dataset.addColumn("nodeName", 83);
        dataset.addColumn("pluginName", 83);
        dataset.addColumn("services", 83);
        dataset.addColumn("aliases", 83);

        RouteTable routeTable = core.getRouteTable();
        // The list is read by index, with its size taken once before the loop.
        List<RouteItem> items = routeTable.getRouteItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RouteItem item = items.get(i);
            dataset.appendRow();

            // Route item fields are read directly, not through getters.
            dataset.updateString("systemNo", item.systemNo);
            dataset.updateString("subSystemNo", item.subSystemNo);
            dataset.updateString("compId", item.compId);
            dataset.updateString("nodeName", item.nodeName);
            dataset.updateString("pluginName", item.pluginName);
            dataset.updateString("services", item.services);
            // The item's aliasId field fills the column named "aliases".
            dataset.updateString("aliases", item.aliasId);
        }
        dataset.setDatasetName("routeTable");

        result.putDataset(dataset);

        return result;
    }

    @Override
    public String getCommandDescribe() {
        return "query route table";
    }

    @Override
    public String getCommandName() {
        return "queryRouteTable";
    }

    @Override
    public String getCommandParameters() {
        return "";
    }


}

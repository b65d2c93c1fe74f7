/*
 * Answers the "queryPluginInfo" command with a single-row dataset named "pluginInfo" that
 * describes this plugin. The row holds the plugin's name as reported by the core service, a fixed
 * service type "eventService" and a fixed version literal. No command parameters are read.
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 查询插件信息的命令
 *
 * 返回的dataset中包含插件的基本信息
 */
public class QueryPluginInfoCommand implements ICommandTask {
    /**
     * Source of the plugin name, read on each call.
     */
    private CEPCoreService core;

    public QueryPluginInfoCommand(CEPCoreService core) {
        this.core = core;
    }


    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {

        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();


        // All three columns are declared with the same type code and are filled with strings
        // below.
        dataset.addColumn("pluginName", 83);
        dataset.addColumn("serviceType", 83);
        dataset.addColumn("version", 83);

        dataset.appendRow();

        dataset.updateString("pluginName", core.getServiceName());
        // The service type and version are constants, so they do not change with configuration.
        dataset.updateString("serviceType", "eventService");
        dataset.updateString("version", "1.0.0.1");

        dataset.setDatasetName("pluginInfo");

        result.putDataset(dataset);

        return result;
    }

    @Override
    public String getCommandDescribe() {
        return "information of plugin internal";
    }

    @Override
    public String getCommandName() {
        return "queryPluginInfo";
    }

    @Override
    public String getCommandParameters() {
        return "";
    }

}

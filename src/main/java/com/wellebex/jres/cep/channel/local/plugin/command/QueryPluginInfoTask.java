/*
 * Handles the "queryPluginInfo" command, which reads no parameters and touches no channel. It
 * returns a dataset named "pluginInfo" with one row of fixed descriptive values.
 */
package com.wellebex.jres.cep.channel.local.plugin.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 获取插件信息的命令
 */
public class QueryPluginInfoTask implements ICommandTask {

    public QueryPluginInfoTask() {
    }

    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        IDataset dataset  = DatasetService.getDefaultInstance().getDataset();
        dataset.addColumn("pluginName", 83);
        dataset.addColumn("serviceType", 83);
        dataset.addColumn("version", 83);
        // A single row is written, and serviceType and version are constants, so every call
        // returns the same content.
        dataset.appendRow();
        dataset.updateString("serviceType", "eventService");
        dataset.updateString("version", "1.0.0.1");
        dataset.setDatasetName("pluginInfo");
        result.putDataset(dataset);
        return result;
    }

    /**
     * Description and parameter text are null here, where the other tasks return strings.
     */
    public String getCommandDescribe() {
        return null;
    }

    public String getCommandName() {
        return "queryPluginInfo";
    }

    public String getCommandParameters() {
        return null;
    }

}

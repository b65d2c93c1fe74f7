/*
 * Handles the "queryRuntimeParameters" command. It gathers the service client's event counters and
 * default timeout, plus the channel's counter flag, into one row of a dataset named
 * "runtimeParameters".
 */
package com.wellebex.jres.cep.channel.local.plugin.command;

import com.wellebex.jres.cep.channel.local.LocalChannelService;
import com.wellebex.jres.cep.channel.local.LocalServiceClient;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

public class QueryRuntimeParametersTask implements ICommandTask {

   public QueryRuntimeParametersTask(LocalChannelService service){
       this.service = service;
   }
   private LocalChannelService service  = null;

    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        // The cast assumes the channel's client is a LocalServiceClient, as the two modify tasks
        // also do.
        LocalServiceClient client = (LocalServiceClient)service.getServiceClient();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();
        dataset.addColumn("procEventCount", 76);
        dataset.addColumn("waitingEventCount", 76);
        dataset.addColumn("abandonedCount", 76);
        dataset.addColumn("timeoutCount", 76);
        dataset.addColumn("defaultTimeout", 76);
        dataset.addColumn("counterFlag", 83);
        
        // Each figure comes from its own getter call, made one after another, so while events are
        // flowing the counts describe slightly different moments.
        dataset.appendRow();
        dataset.updateValue("procEventCount", client.getProcEventCount());
        dataset.updateValue("waitingEventCount", client.getWaitingEventCount());
        dataset.updateValue("abandonedCount", client.getAbandonedCount());
        dataset.updateValue("timeoutCount", client.getTimeoutCount());
        // defaultTimeout reflects the last value set by modifyDefaultTimeout, and counterFlag the
        // state set by modifyCounterFlag, so this command is how those two changes can be checked.
        dataset.updateValue("defaultTimeout", client.getDefaultTimeout());      
        dataset.updateValue("counterFlag", service.isCounterFlagValid());
        dataset.setDatasetName("runtimeParameters");
        result.putDataset(dataset);
        return result;
    }

    public String getCommandDescribe() {
        // Only this task and SeeThreadPoolTask supply a non-empty description.
        return "获得运行时参数";
    }

    public String getCommandName() {
        return "queryRuntimeParameters";
    }

    public String getCommandParameters() {
        return "";
    }

}

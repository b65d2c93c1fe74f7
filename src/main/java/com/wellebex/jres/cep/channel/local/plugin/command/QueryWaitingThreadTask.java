/*
 * Handles the "queryWaitingThread" command. It lists every event held in the service client's
 * waiting repository, one row each with the event id, the waiting thread's name and the event
 * name, in a dataset named "waitingThread".
 */
package com.wellebex.jres.cep.channel.local.plugin.command;

import com.wellebex.jres.cep.channel.local.LocalChannelService;
import com.wellebex.jres.cep.channel.local.LocalServiceClient;
import com.wellebex.jres.cep.channel.local.TransportEvent;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.Collection;
import java.util.Map;

public class QueryWaitingThreadTask implements ICommandTask {

   public QueryWaitingThreadTask(LocalChannelService service){
       this.service = service;
   }
   private LocalChannelService service  = null;

    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        // Same cast as the other client-reading tasks: the channel's client must be a
        // LocalServiceClient.
        LocalServiceClient client = (LocalServiceClient)service.getServiceClient();
        // Only the map's values are used; the keys are ignored, and rows follow the iteration
        // order of values().
        Map<String, TransportEvent> waitingRep = client.getWaitingEventRepository();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();
        dataset.addColumn("eventNo", 76);
        dataset.addColumn("threadName", 83);
        dataset.addColumn("eventName", 83);
        Collection<TransportEvent> waitings = waitingRep.values();
        // An empty repository still yields the dataset with its three columns and no rows.
        for (TransportEvent trans : waitings) {
            dataset.appendRow();
            dataset.updateString("eventNo", trans.getEventId());
            dataset.updateString("threadName", trans.getWaitingThreadName());
            dataset.updateString("eventName", trans.getEventName());
        }
        dataset.setDatasetName("waitingThread");
        result.putDataset(dataset);
        return result;
    }

    public String getCommandDescribe() {
        return "";
    }

    public String getCommandName() {
        return "queryWaitingThread";
    }

    public String getCommandParameters() {
        return "";
    }

}

/*
 * Handles the "modifyDefaultTimeout" management command. It validates the "timeout" parameter,
 * stores it as the default timeout of the channel's service client, and answers with a one-row
 * "result" dataset holding "ok".
 */
package com.wellebex.jres.cep.channel.local.plugin.command;

import com.wellebex.jres.cep.channel.local.LocalChannelService;
import com.wellebex.jres.cep.channel.local.LocalServiceClient;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.util.Map;

public class ModifyDefaultTimeoutTask implements ICommandTask {

   public ModifyDefaultTimeoutTask(LocalChannelService service){
       this.service = service;
   }
   private LocalChannelService service  = null;

    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        Map<String, String> params = command.getParameters();
        // -1 doubles as the default given to DataGetter, so an absent parameter and a literal -1
        // share the first error.
        int timeout = DataGetter.getInt(params.get("timeout"), -1);
        if (timeout == -1) {
            throw new EventRuntimeException("6", new Object[] { "no parameter [timeout] input or timeout can not be -1" });            
        }
        
        // Catches the remaining non-positive values: with timeout 0 or -5 the message reports that
        // value, while -1 never gets this far.
        if (timeout <= 0) {
            throw new EventRuntimeException("6", new Object[] { "invalid timeout["+timeout+"], timeout should >0" });                        
        }
        // The cast requires the channel's client to be a LocalServiceClient. Otherwise a
        // ClassCastException escapes and, through the plugin manager, becomes an error with number
        // "-1". The new value shows up as defaultTimeout in QueryRuntimeParametersTask.
        LocalServiceClient client = (LocalServiceClient)service.getServiceClient();
        client.setDefaultTimeout(timeout);
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();
        dataset.addColumn("title", 76);
        dataset.appendRow();
        dataset.updateValue("title", "ok");
        dataset.setDatasetName("result");
        result.putDataset(dataset);
        return result;
    }

    public String getCommandDescribe() {
        return "";
    }

    public String getCommandName() {
        return "modifyDefaultTimeout";
    }

    public String getCommandParameters() {
        return "";
    }

}

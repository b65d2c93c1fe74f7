/*
 * Handles the "modifyCounterFlag" management command. It reads the "flag" parameter, switches the
 * channel's counter flag on or off, and answers with a one-row dataset named "result" whose title
 * column holds "ok".
 */
package com.wellebex.jres.cep.channel.local.plugin.command;

import com.wellebex.jres.cep.channel.local.LocalChannelService;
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

public class ModifyCounterFlagTask implements ICommandTask {

   public ModifyCounterFlagTask(LocalChannelService service){
       this.service = service;
   }
   private LocalChannelService service  = null;

    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        Map<String, String> params = command.getParameters();
        // -1 is the default handed to DataGetter, so a missing flag and an explicit -1 are both
        // rejected below.
        int flag = DataGetter.getInt(params.get("flag"), -1);
        if (flag == -1) {
            throw new EventRuntimeException("6", new Object[] { "no parameter [flag] input or flag can not be -1" });            
        }       
        // Only exactly 1 turns the flag on; any other value, for example 0 or 7, turns it off.
        // QueryRuntimeParametersTask reports the outcome as counterFlag.
        if (flag == 1) {
            service.setCounterFlag(true);
        } else {
            service.setCounterFlag(false);            
        }
        
        // Reached only after the flag was changed, so "ok" confirms the update.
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
        return "modifyCounterFlag";
    }

    public String getCommandParameters() {
        return "";
    }

}

/*
 * Clears all statistics held by the core service, then answers with a one-entry dataset whose
 * title is "OK". The reset runs before the reply is built, so if it throws, the exception
 * propagates and no "OK" is returned. Callers invoke this command as "resetStatistic".
 */
package com.wellebex.jres.impl.cep.plugin.cmd;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.impl.cep.core.CEPCoreService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 对服务端的所有统计数据进行清空
 */
public class ResetStatisticsCommand implements ICommandTask {
    /**
     * Core service whose statistics are cleared.
     */
    private CEPCoreService core;
    public ResetStatisticsCommand(CEPCoreService core) {
        this.core = core;
    }

    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();

        // Everything reset here is owned by the core; this command holds no counters of its own.
        core.resetStatistics();

        MapWriter mw = new MapWriter();

        mw.put("title", "OK");
        result.putDataset(mw.getDataset());
        return result;
    }

    @Override
    public String getCommandDescribe() {
        return "清空CEP所有的统计数据";
    }

    @Override
    public String getCommandName() {
        return "resetStatistic";
    }

    @Override
    public String getCommandParameters() {
        return "";
    }
}

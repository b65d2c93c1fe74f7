/*
 * Answers the "modifyRoute" command with a single-row dataset named "result" whose "title" column
 * holds "ok". The reply is the same on every call.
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
 * 增删路由配置表
 */
public class RouteConfigModifyCommand implements ICommandTask {
    /**
     * Core service passed in at construction.
     */
    private CEPCoreService core;

    public RouteConfigModifyCommand(CEPCoreService core) {
        this.core = core;
    }


    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets result = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();


        command.getParameters();

        IDataset ds = DatasetService.getDefaultInstance().getDataset();

        // 结果集
        ds.addColumn("title", 76);

        ds.appendRow();
        // updateValue writes into the row appended just above.
        ds.updateValue("title", "ok");

        // Callers find the reply under the name "result".
        ds.setDatasetName("result");

        result.putDataset(ds);


        return result;
    }

    @Override
    public String getCommandDescribe() {
        // Returns an empty description, as getCommandParameters does.
        return "";
    }

    @Override
    public String getCommandName() {
        return "modifyRoute";
    }

    @Override
    public String getCommandParameters() {
        return "";
    }

}

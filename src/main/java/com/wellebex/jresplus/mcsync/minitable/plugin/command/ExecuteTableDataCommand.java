/*
 * Runs a caller-supplied SQL update against the in-memory database held by DBServer, but only when
 * the client service reports debug mode, and otherwise returns a warning instead. The outcome is
 * reported through the name of an otherwise empty dataset, which is wrapped in a datasets
 * container for the caller.
 */
package com.wellebex.jresplus.mcsync.minitable.plugin.command;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.ICommandTask;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jresplus.mcsync.minitable.client.ClientBizService;
import com.wellebex.jresplus.mcsync.sqlite.DBServer;

import java.util.Map;

/**
 * 运行表查看更新表数据
 */
public class ExecuteTableDataCommand implements ICommandTask {

    private ClientBizService clientBizService;

    public ExecuteTableDataCommand(ClientBizService clientBizService) {
        this.clientBizService = clientBizService;
    }

    @Override
    public String getCommandName() {
        return "sqlExecute";
    }

    @Override
    public String getCommandDescribe() {
        return "更新表数据";
    }

    @Override
    public String getCommandParameters() {
        return "example sql:update t1 set age=12 where id=1";
    }

    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        IDataset dataset = DatasetService.getDefaultInstance().getDataset();
        if (clientBizService.isDebug()) {
            // The "sql" parameter can arrive either as a plain value or as a String[]. For an
            // array, only the first element is used, so {"update t1 set age=12 where id=1"} yields
            // that statement.
            Map paraMap = command.getParameters();
            Object paraSql = paraMap.get("sql");
            String sql = paraSql == null ? null : paraSql.toString();
            if (paraSql instanceof String[]) {
                sql = ((String[]) paraSql)[0];
            }

            // The returned value is the affected row count, or -1 when DBServer caught an
            // SQLException. Either value is written into the dataset name.
            int row = DBServer.getInstance().executeUpdate(sql);
            dataset.setDatasetName("success! row_count:" + row);

        } else {
            dataset.setDatasetName("warn:this command must run in debug model.");
        }
        dss.putDataset(dataset);
        return dss;
    }
}

/*
 * Runs a caller-supplied SELECT against the in-memory database and returns at most 1000 rows as
 * one dataset. Unlike the update command, it runs whether or not debug mode is on. It reads the
 * "sql" parameter in the same way.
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
 * 运行表查看表数据
 */
public class QueryTableDataCommand implements ICommandTask {

    private ClientBizService clientBizService;

    public QueryTableDataCommand(ClientBizService clientBizService) {
        this.clientBizService = clientBizService;
    }

    @Override
    public String getCommandName() {
        return "tableData";
    }

    @Override
    public String getCommandDescribe() {
        return "查看表数据";
    }

    @Override
    public String getCommandParameters() {
        return "example sql:select * from usr";
    }

    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        Map paraMap = command.getParameters();
        Object paraSql = paraMap.get("sql");
        // When the parameter is a String[], only its first element is taken as the query.
        String sql = paraSql == null ? null : paraSql.toString();
        if (paraSql instanceof String[]) {
            sql = ((String[]) paraSql)[0];
        }
        // query throws BaseException for blank or non-SELECT text. It returns null when execution
        // fails, and that case is replaced by an empty dataset so the name can still be set.
        IDataset dataset = DBServer.getInstance().query(sql, 1000);
        if (dataset == null) {
            dataset = DatasetService.getDefaultInstance().getDataset();
        }
        dataset.setDatasetName("datalist");
        // Reaching the cap means rows may have been cut off. A 1500-row table gives 1000 rows
        // named "datalist view maxrow:1000", and a table of exactly 1000 rows gets the same label.
        if (dataset.getRowCount() >= 1000) {
            dataset.setDatasetName("datalist view maxrow:" + 1000);
        }
        dss.putDataset(dataset);
        return dss;
    }

}

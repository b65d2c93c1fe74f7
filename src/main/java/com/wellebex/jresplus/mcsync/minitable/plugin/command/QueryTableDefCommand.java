/*
 * Describes the schema of the in-memory database through DBServer's JDBC metadata lookups. When
 * tableName is missing, empty or "all", it returns a single dataset listing every table name. For
 * any other name it returns two datasets: the table's primary key columns, followed by its column
 * names with their type names. It needs no debug mode.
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

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运行表查看表定义
 */
public class QueryTableDefCommand implements ICommandTask {

    /**
     * Used only to report a named table for which no primary key columns were found.
     */
    private static final Logger logger                      = LoggerFactory
                                                                    .getLogger(QueryTableDefCommand.class);

    /**
     * The client service argument is accepted but not stored, so this command never checks debug
     * mode.
     */
    public QueryTableDefCommand(ClientBizService clientBizService) {

    }

    @Override
    public String getCommandName() {
        return "tableDef";
    }

    @Override
    public String getCommandDescribe() {
        return "查看所有表信息";
    }

    @Override
    public String getCommandParameters() {
        return "tableName:all|{tableName}";
    }

    @Override
    public IDatasets excute(ICommand command) throws JRESBaseException {
        IDatasets dss = ContextUtil.getServiceContext().getDatasetsFactory().getDatasets();
        Map paraMap = command.getParameters();
        Object talName = paraMap.get("tableName");
        String paraTalName = talName == null ? null : talName.toString();
        // For a String[] parameter, only the first element is used as the table name.
        if (talName instanceof String[]) {
            paraTalName = ((String[]) talName)[0];
        }
        // isEmpty is true for both null and "", so an absent parameter lists all tables, just as
        // "all" does.
        if (StringUtils.isEmpty(paraTalName) || "all".equals(paraTalName)) {
            IDataset dataset = DatasetService.getDefaultInstance().getDataset();
            dataset.setDatasetName("all table");
            dataset.addColumn("TABLE_NAME");
            List<String> list = DBServer.getInstance().getAllTableName();
            for (String tn : list) {
                // Each table name becomes one row. Column index 1 refers to the single TABLE_NAME
                // column, so the indices are 1-based.
                dataset.appendRow();
                dataset.updateString(1, tn);
            }

            dss.putDataset(dataset);

        } else {
            IDataset dataset = DatasetService.getDefaultInstance().getDataset();
            dataset.setDatasetName("PrimaryKeys");
            dataset.addColumn("pk_column");
            List<String> list = DBServer.getInstance().getPrimaryKeys(paraTalName);
            // getPrimaryKeys returns the list it builds, so an empty list here means an unknown
            // table or a table without a declared key. Only a log line follows, and the loop adds
            // no rows.
            if (list == null || list.size() == 0) {
                logger.error("所查询的表不存在：" + paraTalName);
            }
            for (String tn : list) {
                dataset.appendRow();
                dataset.updateString(1, tn);
            }

            IDataset dataset2 = DatasetService.getDefaultInstance().getDataset();
            dataset2.setDatasetName("column");
            dataset2.addColumn("name");
            dataset2.addColumn("type");
            // Each array holds the column name at index 0 and the type name at index 1.
            List<String[]> collist = DBServer.getInstance().getColumns(paraTalName);
            for (String[] colArr : collist) {
                dataset2.appendRow();
                dataset2.updateString(1, colArr[0]);
                dataset2.updateString(2, colArr[1]);
            }

            // The datasets are added with primary keys first and columns second.
            dss.putDataset(dataset);
            dss.putDataset(dataset2);
        }
        return dss;
    }

}

/*
 * Builds an aggregate query over an existing SQL string. getStatisticsSql reads the
 * column-to-function map from an IStatHolder, and convertSelectItems keeps each entry whose
 * lowercased function appears in operateList. The kept items are joined with commas into a select
 * over the original query as a derived table. operateList can be swapped by the constructor or
 * setter and decides which functions pass; if none pass, the result is an empty string.
 */
package com.wellebex.jres.impl.db.sqlstatistics;

import com.wellebex.jres.interfaces.db.sqlstatictics.IStatHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * sqlStatistics
 * 根据预设的字段统计函数，直接生成包装原查询的统计sql
 */
public class SqlStatistics {
    /**
     * Default whitelist in lowercase. Matching lowercases the operator, so any entry with
     * uppercase letters never matches.
     */
    private List<String> operateList = new ArrayList<String>() {
        {
            add("sum");
            add("avg");
            add("count");
            add("max");
            add("min");
            add("stddev");
            add("variance");
        }
    };

    public SqlStatistics() {
    }

    public SqlStatistics(List<String> operateList) {
        this.operateList = operateList;
    }

    public List<String> getOperateList() {
        return operateList;
    }

    public void setOperateList(List<String> operateList) {
        this.operateList = operateList;
    }

    /**
     * 获取统计查询的sql
     *
     * @param sql 原始查询sql
     * @param statisticsInfo 统计字段信息
     * @return 统计查询sql，无可用统计字段时为空串
     */
    public String getStatisticsSql(String sql, IStatHolder statisticsInfo) {
        Map<String, String> operateColumn = statisticsInfo.getStatColumns();
        StringBuffer buffer = new StringBuffer();
        // Items follow the map's iteration order, so a StatHolderImpl map yields them sorted by
        // column name.
        List selectItems = convertSelectItems(operateColumn);
        if (selectItems.size() > 0) {
            buffer.append("select ");
            for (int i = 0; i < selectItems.size(); i++) {
                buffer.append(selectItems.get(i));
                // Writes a comma only between items, never after the last.
                if (i != (selectItems.size() - 1)) {
                    buffer.append(",");
                }
            }
            // The original sql is wrapped as a derived table with the alias t_stat (MySQL and
            // MariaDB require one), e.g. "select #sum(amt) as amt from(select ...) t_stat".
            buffer.append(" from").append("(").append(sql).append(") t_stat");
        }
        return buffer.toString();
    }

    private List convertSelectItems(Map<String, String> operateColumn) {
        List convertSelectItems = new ArrayList();
        Iterator<Map.Entry<String, String>> iterator = operateColumn.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String operator = entry.getValue();
            if (operateList.contains(operator.toLowerCase())) {
                String column = entry.getKey();
                // Entries with a null column are skipped.
                if (column != null) {
                    // The operator keeps its original case: {amt=SUM} gives "#SUM(amt) as amt",
                    // with the aggregate aliased back to the column name.
                    convertSelectItems.add(new StringBuilder("#").append(operator).append("(").append(column).append(") as ").append(column).toString());
                }
            }
        }
        return convertSelectItems;
    }
}

/*
 * Records one aggregate function per column for SqlStatistics to read. addStatColumn matches the
 * type case-insensitively against seven names and stores the lowercase name under the column.
 * getStatColumns returns that same live map.
 */
package com.wellebex.jres.impl.db.sqlstatistics;

import com.wellebex.jres.interfaces.db.sqlstatictics.IStatHolder;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * sqlStatistics IStatHolder接口的具体实现，该工具类负责保存当前程序预设的字段的统计函数的相关信息
 */
public class StatHolderImpl implements IStatHolder {

    /**
     * Sorted by column name, so the generated select list has a fixed order; the synchronized
     * wrapper guards concurrent puts and reads.
     */
    private Map<String, String> operateColumns = Collections.synchronizedSortedMap(new TreeMap<String, String>());

    /**
     * Returns the map itself, not a copy, so changes made through it reach this holder.
     */
    public Map<String, String> getStatColumns() {
        return operateColumns;
    }

    private void addSumColumn(String column) {
        operateColumns.put(column, "sum");
    }

    private void addAvgColumn(String column) {
        operateColumns.put(column, "avg");
    }

    private void addCountColumn(String column) {
        operateColumns.put(column, "count");
    }

    private void addMaxColumn(String column) {
        operateColumns.put(column, "max");
    }

    private void addMinColumn(String column) {
        operateColumns.put(column, "min");
    }

    private void addStddevColumn(String column) {
        operateColumns.put(column, "stddev");
    }

    private void addVarianceColumn(String column) {
        operateColumns.put(column, "variance");
    }

    /**
     * A second call for the same column replaces its function. An unknown or null type adds
     * nothing, since equalsIgnoreCase(null) is false.
     */
    public void addStatColumn(String column, String type) {
        if ("sum".equalsIgnoreCase(type)) {
            addSumColumn(column);
        } else if ("avg".equalsIgnoreCase(type)) {
            addAvgColumn(column);
        } else if ("count".equalsIgnoreCase(type)) {
            addCountColumn(column);
        } else if ("max".equalsIgnoreCase(type)) {
            addMaxColumn(column);
        } else if ("min".equalsIgnoreCase(type)) {
            addMinColumn(column);
        } else if ("stddev".equalsIgnoreCase(type)) {
            addStddevColumn(column);
        } else if ("variance".equalsIgnoreCase(type)) {
            addVarianceColumn(column);
        }
    }
}

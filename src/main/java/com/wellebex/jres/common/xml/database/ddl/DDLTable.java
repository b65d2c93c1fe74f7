package com.wellebex.jres.common.xml.database.ddl;

import java.util.ArrayList;
import java.util.List;

/**
 * 建表描述：表名和按顺序排列的列（DDLColumn）
 */
public class DDLTable {

    private String name;

    private List<DDLColumn> columnTypeList = new ArrayList<DDLColumn>();

    public DDLTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DDLColumn> getColumnTypeList() {
        // Returns the live list, so changes made through it change the generated statement, whose
        // columns follow this order.
        return columnTypeList;
    }

    public void addColumn(DDLColumn column) {
        // Duplicate names are not checked. A null column makes getCreateTableClause throw.
        columnTypeList.add(column);
    }
}

package com.wellebex.jres.common.xml.database.ddl;

import java.util.HashMap;
import java.util.Map;

/**
 * 建表描述中的一列：列名、java.sql.Types类型、是否主键，
 * 以及长度（length）、精度（precision）、小数位（scale）等属性
 */
public class DDLColumn {

    private String name;

    /**
     * A java.sql.Types code; DDLHelper matches its decimal text against the "type" attribute in
     * the XML.
     */
    private int type;

    private boolean primaryKey;

    /**
     * DDLHelper copies the values of "length", "precision" and "scale" into the SQL exactly as
     * stored.
     */
    private Map<String, String> properties = new HashMap<String, String>();

    public DDLColumn(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }
}

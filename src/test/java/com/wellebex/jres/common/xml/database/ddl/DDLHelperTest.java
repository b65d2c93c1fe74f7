/*
 * Builds DDLTable descriptions from DDLColumn entries and checks the create table text and type
 * mappings that DDLHelper gives for each database type. Where a database has its own entry for a
 * type, it takes precedence over the common one, as the Types.DATE and FLOAT cases show.
 */
package com.wellebex.jres.common.xml.database.ddl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * Table DDL generated from a table description for a database type.
 */
class DDLHelperTest {

    /**
     * Properties come as alternating name and value strings, such as "length", "20".
     */
    private static DDLColumn column(String name, int type, String... properties) {
        DDLColumn column = new DDLColumn(name, type);
        for (int i = 0; i < properties.length; i += 2) {
            column.setProperty(properties[i], properties[i + 1]);
        }
        return column;
    }

    @Test
    void createTableClauseFromATableDescription() {
        DDLTable table = new DDLTable("t_order");
        DDLColumn id = column("id", Types.BIGINT);
        id.setPrimaryKey(true);
        table.addColumn(id);
        table.addColumn(column("code", Types.VARCHAR, "length", "20"));
        table.addColumn(column("amount", Types.DECIMAL, "precision", "12", "scale", "2"));
        table.addColumn(column("created", Types.TIMESTAMP, "precision", "3"));
        table.addColumn(column("note", Types.LONGVARCHAR, "length", "100"));

        // In the expected clause there are no spaces after commas, the primary key is inline, and
        // length, precision and scale go in parentheses. On mariadb, LONGVARCHAR becomes TEXT and
        // its length is dropped.
        assertEquals("create table t_order(id BIGINT primary key,code VARCHAR(20),amount DECIMAL(12,2),"
                + "created TIMESTAMP(3),note TEXT)", DDLHelper.getInstance("mariadb").getCreateTableClause(table));
    }

    @Test
    void typesFollowTheDatabaseEntriesOverTheCommonOnes() {
        DDLHelper oracle = DDLHelper.getInstance("oracle");
        DDLHelper mariadb = DDLHelper.getInstance("mariadb");
        assertEquals("java.sql.Timestamp", oracle.getJavaTypeName(Types.DATE));
        assertEquals("java.sql.Date", mariadb.getJavaTypeName(Types.DATE));
        // Type names are also matched as text: the "(10,2)" size suffix is ignored, and an unknown
        // name such as GEOMETRY maps to java.lang.String.
        assertEquals("java.math.BigDecimal", mariadb.getJavaTypeName("decimal(10,2)"));
        assertEquals("java.lang.String", mariadb.getJavaTypeName("GEOMETRY"));
        assertEquals("VARCHAR", mariadb.getTypeName(Types.VARCHAR));

        DDLTable table = new DDLTable("t");
        table.addColumn(column("rate", Types.FLOAT, "precision", "10"));
        // The same FLOAT column with precision 10 keeps the precision on oracle but loses it on
        // mariadb.
        assertEquals("create table t(rate FLOAT(10))", oracle.getCreateTableClause(table));
        assertEquals("create table t(rate FLOAT)", mariadb.getCreateTableClause(table));
    }
}

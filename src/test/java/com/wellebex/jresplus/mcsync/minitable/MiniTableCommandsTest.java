/*
 * Each test sends management commands to plugin jres.miniTableClient with aliasId 8, passing the
 * parameters through ProgramTestBase.call on jres/cep. The answers come back as text with HTML
 * table cells and are checked by substring. Table names carry System.nanoTime(), so tables left by
 * earlier runs do not clash.
 */
package com.wellebex.jresplus.mcsync.minitable;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * The mcsync client's mini tables, seen and changed through its management commands (sqlExecute,
 * tableData, tableDef) as an operator runs them: through the management proxy on the program's CEP servlet.
 */
class MiniTableCommandsTest extends ProgramTestBase {

    private String command(String commandName, String name, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("aliasId", "8");
        params.put("pluginId", "jres.miniTableClient");
        params.put("commandName", commandName);
        // A null name sends the command with no extra parameter, as the tableDef call that lists
        // all tables does.
        if (name != null) {
            params.put(name, value);
        }
        return call("jres/cep", params);
    }

    @Test
    void miniTableIsDefinedFilledAndQueriedThroughItsCommands() {
        String table = "mt" + System.nanoTime();
        // A create statement reports row_count 0; each insert and update below reports the one row
        // it touched.
        assertTrue(command("sqlExecute", "sql", "create table " + table + "(id int primary key, name varchar(20))")
                .contains("success! row_count:0"));
        assertTrue(command("sqlExecute", "sql", "insert into " + table + " values(1, 'first')").contains("success! row_count:1"));
        assertTrue(command("sqlExecute", "sql", "insert into " + table + " values(2, 'second')").contains("success! row_count:1"));
        assertTrue(command("sqlExecute", "sql", "update " + table + " set name='changed' where id=2").contains("success! row_count:1"));

        String rows = command("tableData", "sql", "select id, name from " + table + " order by id");
        assertTrue(rows.contains("<td>1</td><td>first</td>"), rows);
        assertTrue(rows.contains("<td>2</td><td>changed</td>"), rows);

        // Without tableName, tableDef lists every table, so the new name must appear among them.
        String all = command("tableDef", null, null);
        assertTrue(all.contains("<td>" + table + "</td>"), all);
        String def = command("tableDef", "tableName", table);
        // With tableName, the answer includes a primary key section naming id, and the column
        // types.
        assertTrue(def.contains("dataset - PrimaryKeys") && def.contains("<td>id</td>"), def);
        assertTrue(def.contains("<td>name</td><td>VARCHAR(20)</td>"), def);
    }

    @Test
    void tableDataTakesOnlySelectsAndFailedStatementsChangeNothing() {
        String table = "mt" + System.nanoTime();
        command("sqlExecute", "sql", "create table " + table + "(id int primary key)");
        command("sqlExecute", "sql", "insert into " + table + " values(1)");

        // tableData refuses anything that is not a select, answering with returnCode 1 and the
        // message checked here.
        String refused = command("tableData", "sql", "delete from " + table);
        assertTrue(refused.contains("returnCode: 1") && refused.contains("select_sql incorrect"), refused);
        // a duplicate key fails and is answered with row count -1
        assertTrue(command("sqlExecute", "sql", "insert into " + table + " values(1)").contains("row_count:-1"));

        // A count of 1 shows that the refused delete and the failed duplicate insert left the
        // single row in place.
        String rows = command("tableData", "sql", "select count(*) as n from " + table);
        assertTrue(rows.contains("<td>1</td>"), rows);
    }
}

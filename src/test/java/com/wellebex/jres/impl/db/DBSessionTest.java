/*
 * Runs the framework's IDBSession against the program's data source. Each test builds a table from
 * a DDLTable through DDLHelper for the session's database type, inserts rows in transactions that
 * are committed or rolled back, and checks the outcome over the test base's separate jdbc
 * connection. SqlStatistics wraps a query so it totals chosen columns, and DBSessionMonitor tracks
 * open sessions. The dbSessionFactory plugin, reached through the jres/cep call, reports on and
 * tests the default data source.
 */
package com.wellebex.jres.impl.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.common.xml.database.ddl.DDLColumn;
import com.wellebex.jres.common.xml.database.ddl.DDLHelper;
import com.wellebex.jres.common.xml.database.ddl.DDLTable;
import com.wellebex.jres.impl.db.monitor.DBSessionMonitor;
import com.wellebex.jres.impl.db.monitor.SessionTrace;
import com.wellebex.jres.impl.db.session.DBSession;
import com.wellebex.jres.impl.db.session.DBSessionFactory;
import com.wellebex.jres.impl.db.sqlstatistics.SqlStatistics;
import com.wellebex.jres.impl.db.sqlstatistics.StatUtil;
import com.wellebex.jres.interfaces.db.session.IDBSession;
import com.wellebex.jres.interfaces.db.sqlstatictics.IStatHolder;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * DB sessions of the framework's session factory on the program's own data source (MariaDB): statements,
 * transactions, SQL statistics and the session monitor.
 */
class DBSessionTest extends ProgramTestBase {

    /**
     * Supplies spring.datasource.url so it can be compared with the URL the plugin reports.
     */
    @Autowired
    private Environment environment;

    /** A table made from a table description by the DDL helper, on the session's database. */
    private String createTable(IDBSession session) throws Exception {
        // The nanoTime suffix gives each test its own table name.
        DDLTable table = new DDLTable("t_dbs_" + System.nanoTime());
        DDLColumn id = new DDLColumn("id", Types.INTEGER);
        id.setPrimaryKey(true);
        table.addColumn(id);
        DDLColumn code = new DDLColumn("code", Types.VARCHAR);
        code.setProperty("length", "20");
        table.addColumn(code);
        DDLColumn amount = new DDLColumn("amount", Types.DECIMAL);
        amount.setProperty("precision", "10");
        amount.setProperty("scale", "2");
        table.addColumn(amount);
        // The DDL follows the dialect the session reports, which is why the session is cast to
        // DBSession to reach getDbtype.
        session.execute(DDLHelper.getInstance(((DBSession) session).getDbtype())
                .getCreateTableClause(table));
        return table.getName();
    }

    @Test
    void sessionInsertsCommitsQueriesAndTotalsOnTheProgramsDatabase() throws Exception {
        IDBSession session = DBSessionFactory.getSession();
        try {
            // getSession() without a name gives the "default" data source.
            assertEquals("default", session.getDataSourceName());
            String table = createTable(session);
            session.beginTransaction();
            // execute with parameters returns the update count, which is 1 for each insert.
            assertEquals(1, session.execute("insert into " + table + " values(?, ?, ?)", 1, "a", new BigDecimal("10.25")));
            assertEquals(1, session.execute("insert into " + table + " values(?, ?, ?)", 2, "b", new BigDecimal("4.75")));
            session.endTransaction();
            // committed: seen on another connection of the program
            assertEquals(2, jdbc.queryForObject("select count(*) from " + table, Integer.class));

            // Parameters follow the SQL, and the dataset cursor starts before the first row, so
            // beforeFirst and next are needed before reading row 1.
            IDataset row = session.getDataSet("select code from " + table + " where id = ?", 2);
            row.beforeFirst();
            row.next();
            assertEquals("b", row.getString("code"));

            IStatHolder holder = StatUtil.getStatHolder();
            // Asks for the SUM of amount and the count of id, with the operator name given in
            // lower case for the second.
            holder.addStatColumn("amount", "SUM");
            holder.addStatColumn("id", "count");
            String sql = new SqlStatistics().getStatisticsSql("select id, amount from " + table + " where amount > ?", holder);
            IDataset totals = session.getDataSet(sql, new BigDecimal("0"));
            totals.beforeFirst();
            totals.next();
            // 10.25 + 4.75 = 15.00; compareTo is used so that a different scale in the returned
            // text does not fail the check, and the id count is 2.
            assertEquals(0, new BigDecimal("15.00").compareTo(new BigDecimal(totals.getString("amount"))));
            assertEquals(2, totals.getInt("id"));
        } finally {
            DBSessionFactory.getFactory().closeSession(session);
        }
    }

    @Test
    void rollbackLeavesNothingAndUnknownOperatorsGiveNoStatistics() throws Exception {
        IDBSession session = DBSessionFactory.getSession();
        try {
            String table = createTable(session);
            session.beginTransaction();
            session.execute("insert into " + table + " values(?, ?, ?)", 1, "a", BigDecimal.ONE);
            // rollback ends the transaction, so transactionIsClosed holds and the other connection
            // sees no rows.
            session.rollback();
            assertTrue(session.transactionIsClosed());
            assertEquals(0, jdbc.queryForObject("select count(*) from " + table, Integer.class));

            IStatHolder holder = StatUtil.getStatHolder();
            holder.addStatColumn("amount", "median");
            // An operator the statistics do not know, such as median, yields an empty SQL string
            // instead of an exception.
            assertEquals("", new SqlStatistics().getStatisticsSql("select amount from " + table, holder));
        } finally {
            DBSessionFactory.getFactory().closeSession(session);
        }
        // An unknown data source name gives null rather than an exception.
        assertNull(DBSessionFactory.getSession("no_such_datasource"));
    }

    @Test
    void monitorListsAnOpenSessionAndDropsItWhenClosed() throws Exception {
        // A session from getNewSession appears in the monitor's trace list as soon as it is
        // opened.
        IDBSession session = DBSessionFactory.getFactory().getNewSession();
        assertTrue(traced(session));
        IDataset rows = DBSessionMonitor.getDatasetBySourceName("default");
        boolean listed = false;
        rows.beforeFirst();
        // A monitor row counts as listed when its threadId equals the id of this thread, which is
        // the thread that opened the session.
        while (rows.hasNext()) {
            rows.next();
            listed |= String.valueOf(Thread.currentThread().getId()).equals(rows.getString("threadId"));
        }
        assertTrue(listed);
        DBSessionFactory.getFactory().closeSession(session);
        assertFalse(traced(session));
    }

    /**
     * Matches traces by identity, since each trace holds the session object itself.
     */
    private static boolean traced(IDBSession session) {
        for (Object trace : DBSessionMonitor.getSessionTraceList()) {
            if (((SessionTrace) trace).getSession() == session) {
                return true;
            }
        }
        return false;
    }

    @Test
    void factoryPluginReportsAndTestsTheProgramsDataSource() {
        Map<String, String> params = new HashMap<>();
        params.put("aliasId", "8");
        params.put("pluginId", "jres.dbSessionFactory");
        params.put("commandName", "getDefaultDataSourceInfo");
        String info = call("jres/cep", params);
        // The plugin answers in HTML: the URL appears inside a td with "&" escaped as "&amp;".
        assertTrue(info.contains("<td>" + environment.getProperty("spring.datasource.url").replace("&", "&amp;") + "</td>"), info);
        assertTrue(info.contains("<td>mariadb</td>"), info);

        params.put("commandName", "testConnection");
        // testConnection reports true in a td cell when the connection succeeds.
        assertTrue(call("jres/cep", params).contains("<td>true</td>"));
    }
}

/*
 * Wraps one JDBC connection: transaction state, parameterized execution returning update counts or
 * IDataset rows, and rewriting of statistics SQL. Every statement passes through prepare, which
 * registers it in statements. Release removes and closes it when the call ends, so clear can close
 * whatever is still running from another thread. The cursor, scroll, fetch size and cutOrderBy
 * settings are plain fields read on each prepare.
 */
package com.wellebex.jres.impl.db.session;

import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.util.UUID;
import com.wellebex.jres.interfaces.db.session.IDBSession;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据库会话：一个连接上的事务和语句，由CommonDBSessionFactory建立
 * 统计查询（SqlStatistics生成的"#sum(amt)"等）中的"#"标记在执行前换成该数据库的统计函数
 */
public class DBSession implements IDBSession {

	/**
	 * Matches a hash before an aggregate name and its parenthesis, such as "#SUM (amt)"; group 1
	 * keeps the name.
	 */
	private static final Pattern STAT_FUNCTION = Pattern.compile("#(sum|avg|count|max|min|stddev|variance)\\s*\\(",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 统计查询中被包装的原查询末尾的order by（其后只剩派生表的右括号和别名）
	 */
	private static final Pattern TRAILING_ORDER_BY = Pattern.compile("\\s+order\\s+by\\s+[^()']*(\\)\\s*\\w*\\s*)$",
			Pattern.CASE_INSENSITIVE);

	private final Connection connection;

	private final String dialect;

	private String dataSourceName;

	private String dbtype;

	private boolean cursor;

	private boolean scroll;

	private boolean autoRollback;

	private UUID uuid;

	private int fetchSize;

	private boolean cutOrderBy;

	/**
	 * Starts true, because nothing is open until beginTransaction turns off auto-commit.
	 */
	private boolean transactionClosed = true;

	/**
	 * 正在执行的语句，clear()时关闭
	 */
	private final List<Statement> statements = new ArrayList<Statement>();

	public DBSession(Connection connection, String dialect) {
		this.connection = connection;
		this.dialect = dialect;
	}

	public Connection getConnection() throws SQLException {
		return connection;
	}

	public void beginTransaction() throws SQLException {
		connection.setAutoCommit(false);
		transactionClosed = false;
	}

	public void endTransaction() throws SQLException {
		// The finally clears the transaction and restores auto-commit even when commit throws; the
		// commit exception still propagates.
		try {
			connection.commit();
		} finally {
			closeTransaction();
		}
	}

	public void rollback() throws SQLException {
		try {
			connection.rollback();
		} finally {
			closeTransaction();
		}
	}

	private void closeTransaction() throws SQLException {
		transactionClosed = true;
		connection.setAutoCommit(true);
	}

	public boolean transactionIsClosed() {
		return transactionClosed;
	}

	public int execute(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			// Returns -1 when a result set was produced; otherwise the update count, e.g. 3 for an
			// update touching three rows.
			if (ps.execute()) {
				return -1;
			}
			return ps.getUpdateCount();
		} finally {
			release(ps);
		}
	}

	public IDataset getDataSet(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			try {
				return toDataset(rs);
			} finally {
				rs.close();
			}
		} finally {
			release(ps);
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(translate(sql),
				scroll ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		// Registered before parameters are bound, so clear can reach it during the whole call. A
		// binding failure releases it before rethrowing.
		synchronized (statements) {
			statements.add(ps);
		}
		try {
			if (cursor && fetchSize > 0) {
				ps.setFetchSize(fetchSize);
			}
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					// Binding is positional: params[0] goes to placeholder 1; a null array binds
					// nothing.
					ps.setObject(i + 1, params[i]);
				}
			}
		} catch (SQLException e) {
			release(ps);
			throw e;
		}
		return ps;
	}

	private void release(Statement statement) throws SQLException {
		synchronized (statements) {
			statements.remove(statement);
		}
		statement.close();
	}

	/**
	 * 统计查询："#sum("换成"sum("；数据源设置了cutOrderBy时去掉被包装查询末尾的order by
	 */
	String translate(String sql) {
		Matcher m = STAT_FUNCTION.matcher(sql);
		// SQL without a marker is returned unchanged, so cutOrderBy only affects statistics
		// queries.
		if (!m.find()) {
			return sql;
		}
		// Drops the hash and any space before the parenthesis: "#sum (amt)" becomes "sum(amt)".
		String result = m.replaceAll("$1(");
		if (cutOrderBy) {
			// Example: "select sum(a) from (select a from t order by a) x" becomes "select sum(a)
			// from (select a from t) x". An order by containing parentheses or quotes is left
			// alone.
			result = TRAILING_ORDER_BY.matcher(result).replaceFirst("$1");
		}
		return result;
	}

	private static IDataset toDataset(ResultSet rs) throws SQLException {
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		ResultSetMetaData meta = rs.getMetaData();
		int count = meta.getColumnCount();
		// Indexed from 1 like JDBC, so slot 0 is unused; result columns with the same label map to
		// one dataset column.
		int[] columns = new int[count + 1];
		for (int i = 1; i <= count; i++) {
			String label = meta.getColumnLabel(i);
			dataset.addColumn(label, meta.getColumnType(i));
			// 同名的列只建一次，取最后一个的值
			columns[i] = dataset.findColumn(label);
		}
		while (rs.next()) {
			dataset.appendRow();
			for (int i = 1; i <= count; i++) {
				dataset.updateValue(columns[i], rs.getObject(i));
			}
		}
		return dataset;
	}

	public void clear() {
		List<Statement> open;
		// Copied and emptied under the lock, then closed outside it, so prepare and release are
		// not blocked. A failing close is logged, and the remaining statements are still closed.
		synchronized (statements) {
			open = new ArrayList<Statement>(statements);
			statements.clear();
		}
		for (Statement statement : open) {
			try {
				statement.close();
			} catch (SQLException e) {
				CommonDBSessionFactory.getLog().error("closing a statement of session " + uuid + " failed", e);
			}
		}
	}

	public String getDialect() {
		return dialect;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDbtype() {
		return dbtype;
	}

	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}

	public void setCursor(boolean cursor) {
		this.cursor = cursor;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	public boolean isAutoRollback() {
		return autoRollback;
	}

	public void setAutoRollback(boolean autoRollback) {
		this.autoRollback = autoRollback;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public void setCutOrderBy(boolean cutOrderBy) {
		this.cutOrderBy = cutOrderBy;
	}
}

/*
 * Wraps a single JDBC connection to an SQLite in-memory database behind a lazily created
 * singleton. getInstance opens the connection on first use. Updates, existence checks, SELECT
 * queries and schema lookups all share that static connection. destory closes the connection and
 * clears the instance, so the next getInstance starts a new, empty database, because a ":memory:"
 * database lives only as long as its connection. Most errors are logged and turned into -1, false,
 * null or empty lists rather than thrown.
 */
package com.wellebex.jresplus.mcsync.sqlite;

import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jresplus.exception.BaseException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBServer {

	private static final Logger logger = LoggerFactory
			.getLogger(DBServer.class);

	/**
	 * This connection is shared by every method. It stays null if loading the driver or connecting
	 * failed.
	 */
	private static Connection connection = null;

	private static DBServer instance;

	private DBServer() {
		init();
	}

	/**
	 * Creates the instance, and with it the connection, on the first call. Later calls reuse it
	 * until destory resets it.
	 */
	public static DBServer getInstance() {
		if (instance == null)
			instance = new DBServer();
		return instance;
	}

	private void init() {
		createDB();
	}

	private void createDB() {
		try {
			// 加载驱动 创建连接
			Class.forName("org.sqlite.JDBC");
			// Each ":memory:" connection gets its own empty database, so tables must be created
			// through this same connection.
			connection = DriverManager.getConnection("jdbc:sqlite::memory:");
		} catch (Exception e) {
			// A failure is only logged. connection stays null and isEnable reports false.
			logger.error("init innerdb error!", e);
		}
	}

	public boolean isEnable() {
		if (connection != null) {
			return true;
		} else
			return false;
	}

	/**
	 * 数据库内存表更新操作
	 * 
	 * @param sql
	 * @return 影响行数
	 */
	public int executeUpdate(String sql) {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.setQueryTimeout(30);
			return statement.executeUpdate(sql);
		} catch (SQLException e) {
			logger.error("execute sql error!" + sql, e);
			// -1 marks failure, because a real update count is never negative.
			return -1;
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				logger.error("statement close failed.", e);
			}
		}

	}

	/**
	 * Binds each parameter by its type code: 'D' as Double, 'I' as Integer, 'L' as Long, and any
	 * other code as String. paraList needs at least as many entries as paraTypes, each of the
	 * matching boxed type. For example, types ['I','S'] with values [5,"a"] give setInt(1,5) and
	 * setString(2,"a").
	 */
	public int executePreparedUpdate(String sql,List<Character> paraTypes ,List<Object> paraList) {
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement(sql);
			// JDBC parameter indices start at 1 and list indices at 0, which is why i-1 is used.
			for(int i=1;i<=paraTypes.size();i++) {
				if('D' == paraTypes.get(i-1)) {
					statement.setDouble(i, (Double) paraList.get(i-1));
				}else if('I' == paraTypes.get(i-1)) {
					statement.setInt(i, (Integer)paraList.get(i-1));
				}else if('L' == paraTypes.get(i-1)) {
					statement.setLong(i,(Long)paraList.get(i-1));
				}else{
					statement.setString(i, (String) paraList.get(i-1));
				}
			}
            
			statement.setQueryTimeout(30);
			return statement.executeUpdate();
		} catch (SQLException e) {
			logger.error("execute sql error!" + sql);
			return -1;
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				logger.error("statement close failed.", e);
			}
		}

	}
	
	/**
	 * 判断是否存在查询结果
	 * 
	 * @param querySql
	 *            查询语句
	 * @return 存在查询结果true
	 */
	public boolean isExistDataSet(String querySql) {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.setQueryTimeout(30); // set timeout to 30 sec.
			ResultSet rs = statement.executeQuery(querySql);
			// Only the first row is checked, so the answer is true as soon as one row exists.
			return rs.next();
		} catch (SQLException e) {
			logger.error("query sql" + querySql);
			logger.error("query innerdb error!", e);
			return false;
		} finally {
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
		}

	}

	/**
	 * 内存表数据查询，返回JRES通用 内存数据结构
	 * 
	 * @param querySql
	 * @return JRES 内部查询结果
	 */
	public IDataset query(String querySql) {
		return query(querySql, Integer.MAX_VALUE);
	}

	/**
	 * 内存表数据查询，返回JRES通用 内存数据结构
	 * 
	 * @param querySql
	 *            查询SQL语句
	 * @param maxRow
	 *            返回最大行数 超过无效
	 * @return JRES 内部查询结果
	 */
	public IDataset query(String querySql, int maxRow) {
		// A zero or negative maxRow means no limit, the same as the one-argument overload.
		if (maxRow <= 0)
			maxRow = Integer.MAX_VALUE;
		if (StringUtils.isBlank(querySql))
			throw new BaseException("-1", new Object[] { "select_sql couldn't blank:" });
		// The trimmed, upper-cased text must begin with "SELECT " including the space. "  select *
		// from usr" passes, while an update statement throws.
		if (querySql.trim().toUpperCase().startsWith("SELECT ")) {
		} else
			throw new BaseException("-1", new Object[] { "select_sql incorrect:" + querySql });

		IDataset dataset = null;
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.setQueryTimeout(30); // set timeout to 30 sec.
			ResultSet rs = statement.executeQuery(querySql);
			ResultSetMetaData rsMeta = rs.getMetaData();
			// The dataset is created only after the query succeeds. A failure before this line
			// leaves it null, which is what the caller receives.
			dataset = DatasetService.getInstace().getDataset();
			for (int i = 1; i <= rsMeta.getColumnCount(); i++) {
				dataset.addColumn(rsMeta.getColumnName(i),
						rsMeta.getColumnType(i));
			}
			int count = 0;
			// Stops after maxRow rows. With maxRow 1000 and 1500 rows available, count reaches
			// 1000 and the loop ends.
			while (rs.next() && count < maxRow) {
				count++;
				dataset.appendRow();
				for (int i = 1; i <= rsMeta.getColumnCount(); i++) {
					// Every value is copied as a string, whatever SQL type was recorded for the
					// column.
					dataset.updateString(i, rs.getString(i));
				}
			}
		} catch (SQLException e) {
			logger.error(
					"执行sql出错(内存数据库没有该表或sql拼写错误)，请检查所写的sql是否正确：" + querySql);
		} finally {
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
		}
		return dataset;
	}

	public void destory() {
		try {
			if (connection != null && !connection.isClosed())
				connection.close();
		} catch (SQLException e) {
			logger.error("close !", e);
		}
		// Clearing the instance makes the next getInstance open a fresh connection to a new, empty
		// database.
		instance = null;
	}

	/**
	 * 查看所有表名
	 */
	public List<String> getAllTableName() {
		List<String> list = new ArrayList<>();
		try {
			// Null catalog, schema and name patterns, with the type "TABLE", list every ordinary
			// table. An SQLException leaves the list empty.
			ResultSet rs = connection.getMetaData().getTables(null, null, null,
					new String[] { "TABLE" });
			while (rs.next()) {
				list.add(rs.getString("TABLE_NAME"));
			}
		} catch (SQLException e) {
		}
		return list;
	}

	/**
	 * 根据表名查看主键信息
	 * 
	 * @param tableName
	 */
	public List<String> getPrimaryKeys(String tableName) {
		List<String> list = new ArrayList<String>(1);
		try {
			// Returns the key column names, or an empty list when the table is unknown or the
			// lookup fails.
			ResultSet rs = connection.getMetaData().getPrimaryKeys(null, null,
					tableName);
			while (rs.next()) {
				list.add(rs.getString("COLUMN_NAME"));
			}
		} catch (SQLException e) {
		}
		return list;

	}

	/**
	 * 根据表名查看表字段信息
	 * 
	 * @param tableName
	 */
	public List<String[]> getColumns(String tableName) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			// A null column pattern returns every column of the table, in the order the driver
			// reports them.
			ResultSet rs = connection.getMetaData().getColumns(null, null,
					tableName, null);
			while (rs.next()) {
				String[] col = { rs.getString("COLUMN_NAME"),
						rs.getString("TYPE_NAME") };
				list.add(col);
			}
		} catch (SQLException e) {
		}
		return list;
	}

}

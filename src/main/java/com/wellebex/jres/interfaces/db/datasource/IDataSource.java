package com.wellebex.jres.interfaces.db.datasource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据源：提供数据库连接及会话所用的设置
 */
public interface IDataSource {

	/**
	 * The source that sessions take their connections from; the settings below apply to every
	 * session opened on it.
	 */
	public Connection getConnection() throws SQLException;

	/**
	 * @return 方言名，例如mysql、oracle
	 */
	public String getDialect();

	/**
	 * @return 数据库类型，例如mysql、oracle
	 */
	public String getDbtype();

	/**
	 * @return 查询是否按fetchSize分批取数
	 */
	public boolean isCursor();

	/**
	 * @return 查询结果集是否可滚动
	 */
	public boolean isScroll();

	/**
	 * @return 关闭会话时未结束的事务是否回滚（否则提交）
	 */
	public boolean isAutoRollback();

	/**
	 * Number of rows fetched in each batch when isCursor() is true.
	 */
	public int getFetchSize();

	/**
	 * @return 新会话是否登记到会话监控
	 */
	public boolean isStartMonitor();

	/**
	 * @return 新会话执行的初始化SQL，多条以";"分隔，没有时为null
	 */
	public String getInitSql();

	/**
	 * @return 正在使用的连接数，无法统计时为-1
	 */
	public int getNumBusyConnectionsDefaultUser();
}

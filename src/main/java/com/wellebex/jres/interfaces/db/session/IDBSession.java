/*
 * Contract for a database session that owns one JDBC connection and runs statements and
 * transactions on it, with values bound to "?" placeholders in order. A transaction lasts from
 * beginTransaction until endTransaction commits it or rollback undoes it, and transactionIsClosed
 * tells callers whether one is open. execute serves both updates and queries, and getDataSet is
 * the call that returns rows.
 */
package com.wellebex.jres.interfaces.db.session;

import com.wellebex.jres.common.util.UUID;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据库会话：一个数据库连接，及其上的事务和语句
 * SQL中的值以"?"占位，由params依次给出
 */
public interface IDBSession {

	public Connection getConnection() throws SQLException;

	public UUID getUuid();

	public String getDataSourceName();

	/**
	 * 开始事务，直到endTransaction()或rollback()
	 */
	public void beginTransaction() throws SQLException;

	/**
	 * 提交并结束事务
	 */
	public void endTransaction() throws SQLException;

	/**
	 * 回滚并结束事务
	 */
	public void rollback() throws SQLException;

	/**
	 * @return 没有进行中的事务时为true
	 */
	public boolean transactionIsClosed();

	public boolean isAutoRollback();

	/**
	 * 执行一条SQL语句
	 *
	 * @return 更新的行数，查询语句为-1
	 */
	public int execute(String sql, Object... params) throws SQLException;

	/**
	 * 执行查询，返回全部结果行
	 */
	public IDataset getDataSet(String sql, Object... params) throws SQLException;

	/**
	 * 关闭会话中还打开着的语句
	 */
	public void clear();
}

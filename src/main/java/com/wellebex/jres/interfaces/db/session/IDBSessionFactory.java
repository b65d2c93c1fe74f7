/*
 * Contract for obtaining database sessions. getSession ties a session to the calling thread per
 * data source, so repeated calls on one thread share a connection and its transaction.
 * getNewSession returns one that no thread owns, and clear ends the thread's sessions.
 */
package com.wellebex.jres.interfaces.db.session;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据库会话工厂：会话按数据源名称（或别名）绑定到当前线程
 */
public interface IDBSessionFactory {

	/**
	 * 当前线程中默认数据源的会话，不存在时新建
	 */
	public IDBSession getSession();

	/**
	 * 当前线程中指定数据源的会话，不存在时新建
	 */
	public IDBSession getSession(String dataSourceName);

	/**
	 * 默认数据源上新建的会话，不绑定到线程
	 */
	public IDBSession getNewSession();

	/**
	 * 指定数据源上新建的会话，不绑定到线程
	 */
	public IDBSession getNewSession(String dataSourceName);

	/**
	 * 当前线程中该数据源的会话在事务中时，返回其连接，否则null
	 */
	public Connection getTransactionConnection(String dataSourceName);

	/**
	 * 结束并关闭当前线程的全部会话
	 */
	public void clear();

	public void closeSession(IDBSession session) throws SQLException;
}

/*
 * Adapts a javax.sql.DataSource to AbstractDataSource in one of two modes chosen by the
 * constructor. One mode is an own Hikari pool built from configured url and credentials. The other
 * is the application's Spring DataSource bean, fetched lazily on first need. Every operation goes
 * through getTarget, and close shuts only the own pool.
 */
package com.wellebex.jres.impl.db.datasource;

import com.wellebex.jrescloud.common.util.SpringUtils;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * 基于JDBC连接池的数据源：或者是配置了url的自有连接池，
 * 或者是程序自己的数据源（Spring中的DataSource，即spring.datasource.*的设置），首次使用时取得
 */
public class JdbcDataSource extends AbstractDataSource {

	private DataSource target;

	/**
	 * 自有连接池由本数据源关闭；程序的数据源不关闭
	 */
	private final boolean own;

	/**
	 * 程序自己的数据源
	 */
	public JdbcDataSource() {
		this.own = false;
	}

	/**
	 * 自有连接池，首次取连接时建立
	 */
	public JdbcDataSource(String driver, String url, String user, String password, int maxPoolSize) {
		HikariDataSource pool = new HikariDataSource();
		// Without a driver class, Hikari resolves the driver from the JDBC URL.
		if (driver != null) {
			pool.setDriverClassName(driver);
		}
		pool.setJdbcUrl(url);
		pool.setUsername(user);
		pool.setPassword(password);
		// Zero or negative keeps Hikari's default maximum pool size.
		if (maxPoolSize > 0) {
			pool.setMaximumPoolSize(maxPoolSize);
		}
		this.target = pool;
		this.own = true;
	}

	private synchronized DataSource getTarget() throws SQLException {
		// Only the no-argument constructor leaves target null. Synchronization makes concurrent
		// first calls fetch the bean once, and a failed lookup is retried on the next call.
		if (target == null) {
			try {
				target = SpringUtils.getBean(DataSource.class);
			} catch (RuntimeException e) {
				throw new SQLException("the program's data source is not available: " + e.getMessage(), e);
			}
		}
		return target;
	}

	public Connection getConnection() throws SQLException {
		return getTarget().getConnection();
	}

	/**
	 * 只有Hikari连接池能统计，其他返回-1
	 */
	public int getNumBusyConnectionsDefaultUser() {
		try {
			DataSource ds = getTarget();
			if (ds instanceof HikariDataSource) {
				HikariPoolMXBean pool = ((HikariDataSource) ds).getHikariPoolMXBean();
				// 连接池还没有启动时没有连接在用
				return pool == null ? 0 : pool.getActiveConnections();
			}
		} catch (SQLException e) {
		}
		return -1;
	}

	public String getUrl() {
		try {
			DataSource ds = getTarget();
			// Non-Hikari targets and failed lookups report an empty string.
			if (ds instanceof HikariDataSource) {
				return ((HikariDataSource) ds).getJdbcUrl();
			}
		} catch (SQLException e) {
		}
		return "";
	}

	public void close() {
		// Checking own first means the shared Spring bean is never closed, even when it is itself
		// a HikariDataSource.
		if (own && target instanceof HikariDataSource) {
			((HikariDataSource) target).close();
		}
	}
}

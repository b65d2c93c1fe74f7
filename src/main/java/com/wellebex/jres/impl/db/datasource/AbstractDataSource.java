/*
 * Holds the settings shared by data sources, while subclasses supply connections, the display URL
 * and closing. DataSourceFactory fills these fields from configuration. Whenever a setting is
 * absent, the factory falls back to the defaults given here by reading them back through the
 * getters.
 */
package com.wellebex.jres.impl.db.datasource;

import com.wellebex.jres.interfaces.db.datasource.IDataSource;

/**
 * 数据源的公共设置；连接由子类提供
 */
public abstract class AbstractDataSource implements IDataSource {

	private String name;

	/**
	 * 别名，多个以","分隔
	 */
	private String alias;

	/**
	 * Disabled sources stay registered, but DataSourceFactory.getDataSource and isContain treat
	 * them as absent.
	 */
	private boolean enable = true;

	/**
	 * The factory derives this from the JDBC URL subprotocol unless a dialect is configured
	 * explicitly.
	 */
	private String dialect;

	private String dbtype;

	private boolean cursor = false;

	private boolean scroll = false;

	private boolean autoRollback = true;

	/**
	 * Zero means no fetch size; DBSession applies one only when its cursor flag is on and the size
	 * is positive.
	 */
	private int fetchSize = 0;

	private boolean startMonitor = true;

	private String initSql;

	/**
	 * 统计查询包装原查询时，是否去掉原查询末尾的order by
	 */
	private boolean cutOrderBy = false;

	/**
	 * @return 连接地址，用于显示
	 */
	public abstract String getUrl();

	/**
	 * 关闭数据源自己建立的连接池
	 */
	public abstract void close();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getDbtype() {
		return dbtype;
	}

	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}

	public boolean isCursor() {
		return cursor;
	}

	public void setCursor(boolean cursor) {
		this.cursor = cursor;
	}

	public boolean isScroll() {
		return scroll;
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

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public boolean isStartMonitor() {
		return startMonitor;
	}

	public void setStartMonitor(boolean startMonitor) {
		this.startMonitor = startMonitor;
	}

	public String getInitSql() {
		return initSql;
	}

	public void setInitSql(String initSql) {
		this.initSql = initSql;
	}

	public boolean isCutOrderBy() {
		return cutOrderBy;
	}

	public void setCutOrderBy(boolean cutOrderBy) {
		this.cutOrderBy = cutOrderBy;
	}
}

/*
 * Builds named data sources from the datasource elements of CommonDBSessionFactory.config, caches
 * them in static maps, and answers lookups and info queries from that cache. Every public entry
 * point calls load first. Load rebuilds only when a different config object is installed or
 * closeAllDataSource has cleared the loaded flag. A rebuild closes the previous own pools, builds
 * new maps locally, then assigns them to the shared fields. Constructing an instance only triggers
 * a load.
 */
package com.wellebex.jres.impl.db.datasource;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.db.session.CommonDBSessionFactory;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.db.datasource.IDataSource;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jrescloud.common.util.SpringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据源工厂：数据源读自CommonDBSessionFactory.config（db-config或插件配置）中的datasource元素，
 * 例如 &lt;datasource name="db" alias="a,b" default="true" url="jdbc:..." user="..." password="..."/&gt;；
 * 没有url的datasource，或者配置中一个datasource也没有时（名为default），用程序自己的数据源（spring.datasource.*）。
 * 配置变化后，下次使用时重新读取。
 */
public class DataSourceFactory {

	/**
	 * 配置中没有数据源时，程序数据源的名称
	 */
	public static final String PROGRAM_DATASOURCE_NAME = "default";

	/**
	 * Keyed by configured name in configuration order; load replaces the whole map rather than
	 * editing it.
	 */
	private static Map<String, AbstractDataSource> dataSources = new LinkedHashMap<String, AbstractDataSource>();

	/**
	 * Only names with a non-empty alias appear; the alias string is stored unsplit.
	 */
	private static Map<String, String> aliasMap = new LinkedHashMap<String, String>();

	private static String defaultName;

	private static boolean loaded = false;

	private static IConfiguration loadedConfig;

	public DataSourceFactory() {
		load();
	}

	private static synchronized void load() {
		IConfiguration config = CommonDBSessionFactory.config;
		// The config is compared by identity, so only a new config object (or a cleared flag)
		// causes a rebuild.
		if (loaded && config == loadedConfig) {
			return;
		}
		// Own pools of the previous configuration are closed even for names that reappear; the
		// program's Spring data source is left open by JdbcDataSource.close.
		closeOwnDataSources();
		Map<String, AbstractDataSource> map = new LinkedHashMap<String, AbstractDataSource>();
		Map<String, String> aliases = new LinkedHashMap<String, String>();
		String defName = null;
		List<IElement> elements = new ArrayList<IElement>();
		if (config != null && config.getRoot() != null) {
			elements = config.getRoot().getChildren("datasource");
		}
		for (IElement e : elements) {
			AbstractDataSource ds = create(e);
			// Unnamed entries are logged and skipped. A duplicate name replaces the earlier source
			// but keeps the map position of the first one.
			if (ds.getName() == null || ds.getName().trim().length() == 0) {
				CommonDBSessionFactory.getLog().error("a datasource without name is ignored: " + e, null);
				continue;
			}
			map.put(ds.getName(), ds);
			if (ds.getAlias() != null && ds.getAlias().length() > 0) {
				aliases.put(ds.getName(), ds.getAlias());
			}
			// The first enabled entry with default="true" wins; a disabled entry is never chosen
			// this way.
			if (defName == null && ds.isEnable() && "true".equalsIgnoreCase(e.getPropertyOrElementContent("default"))) {
				defName = ds.getName();
			}
		}
		// With no config, no datasource elements, or only unnamed ones, the program's own data
		// source is registered as "default".
		if (map.isEmpty()) {
			AbstractDataSource ds = programDataSource();
			ds.setName(PROGRAM_DATASOURCE_NAME);
			map.put(ds.getName(), ds);
		}
		// Fallback is the first enabled source in configuration order; if all are disabled the
		// default name stays null.
		if (defName == null) {
			for (AbstractDataSource ds : map.values()) {
				if (ds.isEnable()) {
					defName = ds.getName();
					break;
				}
			}
		}
		dataSources = map;
		aliasMap = aliases;
		defaultName = defName;
		loadedConfig = config;
		loaded = true;
		CommonDBSessionFactory.getLog().debug("data sources " + map.keySet() + ", default " + defName);
	}

	private static AbstractDataSource create(IElement e) {
		// A blank or missing url selects the program's data source; otherwise an own Hikari pool
		// is built, where a pool-size of 0 or unparsable text leaves Hikari's size.
		String url = e.getPropertyOrElementContent("url");
		AbstractDataSource ds;
		if (url == null || url.trim().length() == 0) {
			ds = programDataSource();
		} else {
			url = url.trim();
			ds = new JdbcDataSource(e.getPropertyOrElementContent("driver"), url, e.getPropertyOrElementContent("user"),
					e.getPropertyOrElementContent("password"), toInt(e.getPropertyOrElementContent("pool-size"), 0));
			// Both default to the URL subprotocol; explicit dbtype or dialect settings below
			// override them.
			ds.setDbtype(subprotocol(url));
			ds.setDialect(subprotocol(url));
		}
		ds.setName(e.getPropertyOrElementContent("name"));
		ds.setAlias(e.getPropertyOrElementContent("alias"));
		ds.setEnable(toBoolean(e.getPropertyOrElementContent("enable"), true));
		if (e.getPropertyOrElementContent("dbtype") != null) {
			ds.setDbtype(e.getPropertyOrElementContent("dbtype"));
		}
		if (e.getPropertyOrElementContent("dialect") != null) {
			ds.setDialect(e.getPropertyOrElementContent("dialect"));
		}
		// Each flag keeps the value already on the object when the setting is absent or blank; any
		// text except "true" (case-insensitive) turns it off.
		ds.setCursor(toBoolean(e.getPropertyOrElementContent("cursor"), ds.isCursor()));
		ds.setScroll(toBoolean(e.getPropertyOrElementContent("scroll"), ds.isScroll()));
		ds.setAutoRollback(toBoolean(e.getPropertyOrElementContent("auto-rollback"), ds.isAutoRollback()));
		ds.setStartMonitor(toBoolean(e.getPropertyOrElementContent("start-monitor"), ds.isStartMonitor()));
		ds.setCutOrderBy(toBoolean(e.getPropertyOrElementContent("cut-order-by"), ds.isCutOrderBy()));
		ds.setFetchSize(toInt(e.getPropertyOrElementContent("fetch-size"), ds.getFetchSize()));
		String initSql = e.getPropertyOrElementContent("init-sql");
		if (initSql != null && initSql.trim().length() > 0) {
			ds.setInitSql(initSql.trim());
		}
		return ds;
	}

	/**
	 * 程序自己的数据源，数据库类型取自spring.datasource.url
	 */
	private static AbstractDataSource programDataSource() {
		JdbcDataSource ds = new JdbcDataSource();
		String url = null;
		// Any runtime failure reaching the Spring environment is logged at debug level and leaves
		// type and dialect null; the connection source is looked up later, on first use.
		try {
			url = SpringUtils.getApplicationContext().getEnvironment().getProperty("spring.datasource.url");
		} catch (RuntimeException e) {
			CommonDBSessionFactory.getLog().debug("the program's settings are not available: " + e.getMessage());
		}
		ds.setDbtype(subprotocol(url));
		ds.setDialect(subprotocol(url));
		return ds;
	}

	/**
	 * "jdbc:mariadb://..."的"mariadb"
	 */
	private static String subprotocol(String url) {
		if (url == null || !url.startsWith("jdbc:")) {
			return null;
		}
		int end = url.indexOf(':', 5);
		return end < 0 ? null : url.substring(5, end).toLowerCase();
	}

	private static boolean toBoolean(String value, boolean defaultValue) {
		return value == null || value.trim().length() == 0 ? defaultValue : "true".equalsIgnoreCase(value.trim());
	}

	private static int toInt(String value, int defaultValue) {
		try {
			// Null, blank or non-numeric text such as "10k" yields the default instead of
			// throwing.
			return value == null || value.trim().length() == 0 ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static String getDefaultName() {
		load();
		return defaultName;
	}

	/**
	 * @return 是否有该名称的可用数据源（不含别名）
	 */
	public static boolean isContain(String dataSourceName) {
		load();
		// Exact name only; aliases are not resolved here.
		AbstractDataSource ds = dataSources.get(dataSourceName);
		return ds != null && ds.isEnable();
	}

	/**
	 * @return 数据源名称到其别名（多个以","分隔）的映射
	 */
	public static Map<String, String> getAliasMap() {
		load();
		// The view wraps the map current at call time; a later reload assigns a new map, so the
		// view keeps showing the old one.
		return Collections.unmodifiableMap(aliasMap);
	}

	/**
	 * @return 该名称的可用数据源，没有时为null
	 */
	public static IDataSource getDataSource(String dataSourceName) {
		load();
		AbstractDataSource ds = dataSources.get(dataSourceName);
		return ds != null && ds.isEnable() ? ds : null;
	}

	public static synchronized void closeAllDataSource() {
		// Clearing the flag forces the next call to rebuild, even with the same config object.
		closeOwnDataSources();
		loaded = false;
	}

	private static void closeOwnDataSources() {
		// A failing close is logged and does not stop the remaining ones.
		for (AbstractDataSource ds : dataSources.values()) {
			try {
				ds.close();
			} catch (RuntimeException e) {
				CommonDBSessionFactory.getLog().error("closing data source " + ds.getName() + " failed", e);
			}
		}
	}

	public static IDatasets getAllDataSourceInfo() {
		load();
		return info(new ArrayList<AbstractDataSource>(dataSources.values()));
	}

	public static IDatasets getAllEnableDataSourceInfo() {
		load();
		List<AbstractDataSource> list = new ArrayList<AbstractDataSource>();
		for (AbstractDataSource ds : dataSources.values()) {
			if (ds.isEnable()) {
				list.add(ds);
			}
		}
		return info(list);
	}

	/**
	 * With no enabled source the default name is null, which yields a dataset with columns but no
	 * rows.
	 */
	public static IDatasets getDefaultDataSourceInfo() {
		return getDataSourceInfo(getDefaultName());
	}

	public static IDatasets getDataSourceInfo(String dataSourceName) {
		load();
		List<AbstractDataSource> list = new ArrayList<AbstractDataSource>();
		AbstractDataSource ds = dataSourceName == null ? null : dataSources.get(dataSourceName);
		if (ds != null) {
			list.add(ds);
		}
		return info(list);
	}

	private static IDatasets info(List<AbstractDataSource> list) {
		IDataset d = DatasetService.getDefaultInstance().getDataset();
		d.setDatasetName("dataSourceInfo");
		// The url and busyConnections values call into the target, so for the program's data
		// source this may be where the Spring bean is first fetched.
		String[] columns = { "name", "alias", "isDefault", "enable", "dbtype", "dialect", "url", "startMonitor", "busyConnections" };
		for (String c : columns) {
			d.addColumn(c, 83);
		}
		for (AbstractDataSource ds : list) {
			d.appendRow();
			d.updateString("name", ds.getName());
			d.updateString("alias", ds.getAlias());
			d.updateString("isDefault", String.valueOf(ds.getName().equals(defaultName)));
			d.updateString("enable", String.valueOf(ds.isEnable()));
			d.updateString("dbtype", ds.getDbtype());
			d.updateString("dialect", ds.getDialect());
			d.updateString("url", ds.getUrl());
			d.updateString("startMonitor", String.valueOf(ds.isStartMonitor()));
			d.updateString("busyConnections", String.valueOf(ds.getNumBusyConnectionsDefaultUser()));
		}
		IDatasets result = new CommonDatasets();
		result.putDataset(d);
		return result;
	}
}

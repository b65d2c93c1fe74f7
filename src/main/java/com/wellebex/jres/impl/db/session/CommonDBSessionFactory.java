/*
 * Hands out database sessions bound to the calling thread, one per data source, and manages their
 * transactions and connections. getSession looks in the thread's map, and on a miss resolves the
 * name directly or through the alias lists; creatSession then opens a session with getNewSession
 * and stores it under the real name and every alias. clear and closeSession finish any open
 * transaction (rollback or endTransaction, chosen by the autoRollback flag), close the connection
 * and unbind the session. The inner Manager answers management commands about data sources and
 * active connections, and addConfiguraion records the static configurations and refreshes the
 * cached default name.
 */
package com.wellebex.jres.impl.db.session;

import com.wellebex.jres.common.share.dataset.CommonDatasets;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.util.UUID;
import com.wellebex.jres.impl.db.datasource.AbstractDataSource;
import com.wellebex.jres.impl.db.datasource.DataSourceFactory;
import com.wellebex.jres.impl.db.monitor.DBSessionMonitor;
import com.wellebex.jres.impl.sysLogging.LogUtil;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.db.datasource.IDataSource;
import com.wellebex.jres.interfaces.db.session.IDBSession;
import com.wellebex.jres.interfaces.db.session.IDBSessionFactory;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.pluginFramework.ICommand;
import com.wellebex.jres.interfaces.pluginFramework.IIoC;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.sysLogging.SysLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonDBSessionFactory implements IIoC, IDBSessionFactory {
	
	/**
	 * The command names below are compared case-sensitively in processManageCommand; only
	 * querySupportCommands ignores case.
	 */
	private final String COMMAND_GET_ALL_DATASOURCE_INFO = "getAllDataSourceInfo"; 
	private final String COMMAND_GET_ALL_ENABLE_DATASOURCE_INFO = "getAllEnableDataSourceInfo"; 
	private final String COMMAND_GET_DEFAULT_DATASOURCE_INFO = "getDefaultDataSourceInfo";  
	private final String COMMAND_GET_DATASOURCE_INFO = "getDataSourceInfo";
	private final String COMMAND_QUERY_ALL_ACTIVECONNECT = "queryAllActiveConnect";
	private final String COMMAND_TEST_CONNECTION = "testConnection";
	private final String COMMAND_QUERY_ACTIVE_CONNECTION_BY_DATASOURCE = "queryActiveConnectionByDatasource";
	
	/**
	 * One static logger for all instances, also used by DBSessionMonitor through getLog.
	 */
	private static SysLog log = LogUtil.getLogFactory().getSysLog("DBLog");
	// 事务控制，分数据源控制事务
	// 不同的数据源，不同的connection，不同的事务，不同的commit，不同的rollback
	public static SysLog getLog(){
		return log;
	}
	/**
	 * Each thread gets its own map; one session may be stored under several keys, its data source
	 * name and each of its aliases.
	 */
	private ThreadLocal<Map<String, IDBSession>> sessions = new ThreadLocal<Map<String, IDBSession>>();
	/**
	 * Cached default data source name, filled lazily by getSession and refreshed on every
	 * addConfiguraion call.
	 */
	private String defaultName;

	/**
	 * @see com.wellebex.jres.interfaces.db.session.IDBSessionFactory#getSession()
	 */
	public IDBSession getSession() {
		// If no default is configured, error 401 is logged and getSession(null) then returns null.
		if (defaultName == null) {
			defaultName = DataSourceFactory.getDefaultName();
			if (defaultName == null) {
				getLog().error(401, new String[0]);
			}
		}
		return getSession(defaultName);
	}
	/* (non-Javadoc)
	 * @see com.wellebex.jres.interfaces.db.session.IDBSessionFactory#getNewSession()
	 */
	public IDBSession getNewSession() {
		// Unlike getSession(), this returns null right after logging 401 when no default exists.
		if (defaultName == null) {
			defaultName = DataSourceFactory.getDefaultName();
			if (defaultName == null) {
				getLog().error(401, new String[0]);
			return null;
		}
	}
		return getNewSession(defaultName);
	}
	/**
	 * 获得与参数数据源相绑定的连接（用于没有通过session.beginTransaction()模式而使用数据库连接的情况）
	 * @param dataSourceName 数据源名称
	 * @return 数据源连接对象
	 */
	public Connection getTransactionConnection(String dataSourceName) {
		// Only reads the current thread's map: it never creates a session, and it returns null
		// when none is bound or its transaction is closed.
		IDBSession session = getCurrentSessionMap().get(dataSourceName);
		Connection conn = null;
		try {
			if(session != null && !session.transactionIsClosed())
				conn = session.getConnection();
		} catch (SQLException e) {
			// On failure the error is logged with the session id and null is returned.
			getLog().error(395, new JRESBaseException("402",e,new Object[]{}), new String[]{session.getUuid().toString()});
		}
		return conn;
	}
	/**
	 * 获得当前线程中与数据源名称（或别名）对应的Session，不存在时新建
	 * @param dataSourceName 数据源名称
	 * @return IDBSession对象
	 */
	public IDBSession getSession(String dataSourceName) {
		// isFind is set once a real name or alias has matched; a session already in the thread map
		// is returned without any further checks.
		boolean isFind = false;
		if (dataSourceName != null) {
			IDBSession session = getCurrentSessionMap().get(dataSourceName);
			if (session == null) {
				// If the name is not a configured data source, it is looked up as an alias.
				// Matching compares each trimmed entry of the comma-separated alias list exactly.
				// The first entry found wins.
				if (!DataSourceFactory.isContain(dataSourceName)){
					Map<String, String> mappings = DataSourceFactory.getAliasMap();
					Iterator it = mappings.entrySet().iterator(); //获得key-value键值对象 
					while (it.hasNext()) {
					// Example: with alias map {"ds1" -> "a, b"}, getSession("b") matches the
					// trimmed entry "b", opens a session for ds1 and binds it under "ds1", "a" and
					// "b", so a later getSession("a") hits the map.
					Map.Entry<String, String> aliases = (Map.Entry)it.next(); //获得每个key-value值 
					if (aliases != null && containsAlias(aliases.getValue(), dataSourceName)) {
						session = creatSession(aliases.getKey());
						isFind = true;
						break;
					}
				}
				}else{
					session = creatSession(dataSourceName);
					isFind = true;
				}
			// Error 402 is logged only when no name or alias matched; if a match was found but
			// opening failed, null is returned with no 402 here.
			if (!isFind){
				getLog().error(402, new String[]{dataSourceName,dataSourceName});
			}
		}
		return session;
		}
		return null;
	}
	/**
	 * Splits the comma-separated list and compares each trimmed entry with name exactly and
	 * case-sensitively.
	 */
	private boolean containsAlias(String aliasList, String name) {
		for (String alias : aliasList.split(",")) {
			if (alias.trim().equals(name)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 获得新的Session并绑定到当前线程,如果存在别名数据源，则对别名数据源同时赋值
	 * @param dataSourceName 数据源名称
	 * @return IDBSession对象
	 */
	private IDBSession creatSession(String dataSourceName){
		// A null session from getNewSession is not stored, so the next getSession call for that
		// name tries again.
		IDBSession session = getNewSession(dataSourceName);
		if (session!=null){
			getCurrentSessionMap().put(dataSourceName, session);
			Map<String, String> mappings = DataSourceFactory.getAliasMap();
			if (mappings.containsKey(dataSourceName)){
				// The alias list is split on ",", and each alias is trimmed before it is stored.
				String[] aliasNames = mappings.get(dataSourceName).split(",");
				for(String alias:aliasNames){
					//将对应的别名数据源也生成相同的session
					getCurrentSessionMap().put(alias.trim(), session);
				}
			}
		}
		return session;
	}
	/**
	 * 获得新的Session(配置信息在：db-config配置文件中)
	 * @param dataSourceName 数据源名称
	 * @return IDBSession对象
	 */
	public IDBSession getNewSession(String dataSourceName) {
		
		// Opens a session that is not bound to the thread map unless it is reached through
		// creatSession. The connection, dialect and settings come from the configured data source,
		// and each session gets a random UUID that is used in log messages.
		IDataSource dataSource = DataSourceFactory.getDataSource(dataSourceName);
		
		DBSession session = null;
		try {
			session = new DBSession(dataSource.getConnection(), dataSource
				.getDialect());
			session.setDataSourceName(dataSourceName);
			session.setDbtype(dataSource.getDbtype());
			session.setCursor(dataSource.isCursor());
			session.setScroll(dataSource.isScroll());
			session.setAutoRollback(dataSource.isAutoRollback());
			session.setUuid(UUID.randomUUID());
			session.setFetchSize(dataSource.getFetchSize());

			//增加去除order by的方法的支持
			session.setCutOrderBy(((AbstractDataSource)dataSource).isCutOrderBy());
			getLog().debug(395, new String[]{session.getUuid().toString()});
		// Monitored sessions are recorded with the current thread id so that the management
		// commands can list them.
		if(dataSource.isStartMonitor()) {
			DBSessionMonitor.putSession(Thread.currentThread().getId(), session);
		}
		if(dataSource.getInitSql() != null){
			try{//执行初始化的SQL
				// Statements run in order, and String.split drops trailing empty parts, so "A;B;"
				// runs A and B; the first failing statement is logged and the rest are skipped,
				// while the session is still returned.
				for ( String initSqlStr : dataSource.getInitSql().split(";")) {
					session.execute(initSqlStr);
				}
			}catch (Exception e){
				getLog().error("initsql execute error!" ,e);
			}
		}
		} catch (SQLException e) {
			// Connection failures are logged and the method returns the session as far as it was
			// built, which is null when the constructor never ran; the same holds for the
			// NullPointerException branch, whose message points at an undefined or invalid name in
			// db-config.xml.
			getLog().error(new JRESBaseException("395",e,new Object[]{dataSourceName,e.getMessage()}).getMessage(), new SQLException());
		} catch (NullPointerException e){
			getLog().error(new JRESBaseException("395",e,new Object[]{dataSourceName, "请检查db-config.xml，[" + dataSourceName + "]未定义或无效"}).getMessage(), new NullPointerException());
		}
		return session;
	}

	/**
	 * Ends every session bound to this thread: an open transaction is rolled back when
	 * autoRollback is set and otherwise ended, then the session is cleared and its connection
	 * closed. A failure on one entry is logged and the loop goes on, and the map is emptied at the
	 * end so the thread starts fresh.
	 */
	public void clear() {
		for (Map.Entry<String, IDBSession> entry : getCurrentSessionMap().entrySet()) {
			try{
				if (!entry.getValue().transactionIsClosed()) {
					if (entry.getValue().isAutoRollback()) {
						entry.getValue().rollback();
					} else {
						entry.getValue().endTransaction();
					}
				}
				entry.getValue().clear();
				entry.getValue().getConnection().close();
				getLog().debug(396, new String[]{entry.getValue().getUuid().toString()});
			}catch (Exception e){
				getLog().error(new JRESBaseException("396", e, new Object[]{}).getMessage(), new JRESBaseException("396", e, new Object[]{}));
			}
		}
		getCurrentSessionMap().clear();
	}

	/**
	 * Order matters: session state is cleared and the transaction finished before the connection
	 * is closed, and every map key that points to this same object (name and aliases) is removed
	 * so no alias returns a closed session. ConcurrentHashMap allows removal while its entry set
	 * is being iterated. A null session is ignored, and any non-SQL exception is rethrown wrapped
	 * in a SQLException.
	 */
	public void closeSession(IDBSession session) throws SQLException {
		try {
			if (session != null){
				Map<String, IDBSession> sessionMap = getCurrentSessionMap();
				session.clear();
				if (!session.transactionIsClosed()) {
					if (session.isAutoRollback()) {
						session.rollback();
					} else {
						session.endTransaction();
					}
				}
				getLog().debug(396, new String[]{session.getUuid().toString()});
				for (Map.Entry<String, IDBSession> entry : sessionMap.entrySet()) {
					if (entry.getValue() == session) {
						sessionMap.remove(entry.getKey());
					}
		}
				session.getConnection().close();
			}
		} catch(Exception e){
			if (e instanceof SQLException) {
				throw (SQLException) e;
			}
			throw new SQLException(e.getMessage(), e);
		}

	}

	/**
	 * Creates the thread's map on first use; the same map then serves every later call on this
	 * thread, and clear only empties it.
	 */
	private Map<String, IDBSession> getCurrentSessionMap() {
		Map<String, IDBSession> map = sessions.get();
		if (map == null) {
			map = new ConcurrentHashMap<String, IDBSession>();
			sessions.set(map);
		}
		return map;
	}

	/**
	 * 连接池配置信息
	 */
	public static IConfiguration config = null;

	/**
	 * 方言配置信息
	 */
	public static IConfiguration dialectConfig = null;
	/**
	 * Created on the first queryService request for IManageable and reused afterwards.
	 */
	private Manager manager;

	/**
	 * The lifecycle hooks only log, except stop, which also closes all data sources through
	 * DataSourceFactory.
	 */
	class Manager implements IManageable{

		public void destory() {
			getLog().debug("jres.dbSessionFactory has destory");
		}

		public void init(IPluginContext context) {
			getLog().debug("jres.dbSessionFactory has init!");
		}

		public void start() {
			getLog().debug("jres.dbSessionFactory has start!");
		}

		public void stop() {
			getLog().debug("jres.dbSessionFactory has stop");
			getLog().debug("close all datasource");
			DataSourceFactory.closeAllDataSource();
		}

		public IPluginService queryService(String serviceId) {
			return null;
		}

		/**
		 * A null or empty name returns null. Otherwise result starts as an empty CommonDatasets;
		 * the info commands replace it with DataSourceFactory's datasets and the connection
		 * commands add one dataset to it. getDataSourceInfo without a dataSourceName parameter,
		 * like an unknown name, returns the empty result.
		 */
		public IDatasets processManageCommand(ICommand command) {
			String name = command.getName();
			IDatasets result=null;
			if(name != null && !name.equalsIgnoreCase("")){
				result = new CommonDatasets();
				if("querySupportCommands".equalsIgnoreCase(name)){
					IDataset d = DatasetService.getDefaultInstance().getDataset();
					// The parameters column is never filled; each row sets only commandName and
					// comment.
					d.addColumn("commandName", 83);
					d.addColumn("parameters", 83);
					d.addColumn("comment", 83);
					d.appendRow();
					d.updateString("commandName", COMMAND_GET_ALL_DATASOURCE_INFO);
					d.updateString("comment","query all data source information");
					d.appendRow();
					d.updateString("commandName", COMMAND_GET_ALL_ENABLE_DATASOURCE_INFO);
					d.updateString("comment","query all enable data source information");
					d.appendRow();
					d.updateString("commandName", COMMAND_GET_DEFAULT_DATASOURCE_INFO);
					d.updateString("comment","query default data source information");
					d.appendRow();
					d.updateString("commandName", COMMAND_GET_DATASOURCE_INFO);
					d.updateString("comment","query specify the data source information");
					d.appendRow();
					d.updateString("commandName", COMMAND_QUERY_ALL_ACTIVECONNECT);
					d.updateString("comment","query all active connect info");
					d.appendRow();
					d.updateString("commandName", COMMAND_TEST_CONNECTION);
					d.updateString("comment","test connection");
					d.appendRow();
					d.updateString("commandName", COMMAND_QUERY_ACTIVE_CONNECTION_BY_DATASOURCE);
					d.updateString("comment","query all active connection by datasource");
					d.setDatasetName("commandList");
					result.putDataset(d);
				}
				if(name.equals(COMMAND_GET_ALL_DATASOURCE_INFO)){
					result = DataSourceFactory.getAllDataSourceInfo();
				}
				if(name.equals(COMMAND_GET_ALL_ENABLE_DATASOURCE_INFO)){
					result = DataSourceFactory.getAllEnableDataSourceInfo();
				}
				if(name.equals(COMMAND_GET_DEFAULT_DATASOURCE_INFO)){
					result = DataSourceFactory.getDefaultDataSourceInfo();
				}
				if(name.equals(COMMAND_GET_DATASOURCE_INFO)){
					String dataSourceName =command.getParameters().get("dataSourceName");
					if (dataSourceName != null){
					result = DataSourceFactory.getDataSourceInfo(dataSourceName);
				}
				}
				if(name.equals(COMMAND_QUERY_ALL_ACTIVECONNECT)){
					result.putDataset(DBSessionMonitor.getDataset());
				}
				if(name.equals(COMMAND_TEST_CONNECTION)){
					result.putDataset(testConnection(command.getParameters().get("dataSourceName")));
				}
				if(name.equals(COMMAND_QUERY_ACTIVE_CONNECTION_BY_DATASOURCE)){
					result.putDataset(queryActiveConnectionByDatasource(command.getParameters().get("dataSourceName")));
				}
			}
			return result;
		}

		private IDataset queryActiveConnectionByDatasource(String dataSourceName) {
			IDataset result= DatasetService.getDefaultInstance().getDataset();
			result.addColumn("allActiveConnectionNum", 12);
			// A missing or empty name falls back to the default data source; a count of -1 is
			// reported as a text message instead of a number.
			if(dataSourceName == null || (dataSourceName).equals("")){
				dataSourceName = DataSourceFactory.getDefaultName();
			}
			int activeNum= DataSourceFactory.getDataSource(dataSourceName).getNumBusyConnectionsDefaultUser();
			result.appendRow();
			if(activeNum == -1){
				result.updateString("allActiveConnectionNum", "jndi数据源不支持统计正在使用的数据库链接数");
			}else{
				result.updateString("allActiveConnectionNum", activeNum+"");
			}
			return result;
		}

		/**
		 * Gets a thread-bound session for the name (the default when the name is empty), reports
		 * "true" if its connection is open, and always closes it in finally, which also unbinds
		 * it; when the thread already held a session for that name, that session is the one
		 * closed. Any error leaves "false", and the single result row is appended in finally.
		 */
		private IDataset testConnection(String dataSourceName) {
			IDBSession session = null;
			String isConnection = "false"; // false代表不可以,true代表可以
			IDataset result= DatasetService.getDefaultInstance().getDataset();
			result.addColumn("isConnection", 12);
			try{
				if(dataSourceName == null || (dataSourceName).equals("")){
					session = getSession();
				}else{
					session = getSession(dataSourceName);
				}
				if (session.getConnection().isClosed() != true) {
					isConnection = "true";
				}
			}catch(Exception e){
				getLog().error(395, new JRESBaseException("402", new SQLException(e.getMessage()), new Object[]{}),
						new String[]{session == null ? "" : session.getUuid().toString()});
			} finally {
				try {
					closeSession(session);
				} catch (SQLException e) {
					getLog().error(396,
							new JRESBaseException("403", new SQLException(e.getMessage()), new Object[]{}),
							new String[]{session.getUuid().toString()});
				}
				result.appendRow();
				result.updateString("isConnection", isConnection);
			}
			return result;
		}
		public String processSysEvent(ISysEvent event, long timeout) {
			return null;
		}
		
	}

	/* (non-Javadoc)
	 * @see com.wellebex.jres.interfaces.pluginFramework.IPluginService#queryService(java.lang.String)
	 */
	public IPluginService queryService(String serviceId) {
		// IManageable yields the lazily created Manager, IIoC yields this factory, and anything
		// else yields null.
		IPluginService result=null;
		if(IManageable.class.getName().equals(serviceId)){
			 if(manager==null)
				 manager = new Manager();
			 return manager;
		 }
		if (IIoC.class.getName().equals(serviceId)) {
			return this;
		}
		return result;
	}
	/* (non-Javadoc)
	 * @see com.wellebex.jres.interfaces.pluginFramework.IIoC#addConfiguraion(java.lang.String, com.wellebex.jres.interfaces.configuration.IConfiguration)
	 */
	public void addConfiguraion(String id, IConfiguration configuraion) {
		// The first configuration with id db-config or plugin-configuration wins, as does the
		// first dialect-config, because these static fields are set only while null; later calls
		// with those ids are ignored.
		if (config == null) {
			if (id.equals("db-config") || id.equals("plugin-configuration")) {
				config = configuraion;
			}
		}
		if (dialectConfig == null) {
			if (id.equals("dialect-config")) {
				dialectConfig = configuraion;
			}
		}
		defaultName = DataSourceFactory.getDefaultName();
	}

	private void loadDatasourceFactory() {
		try {
			// newInstance runs the class's static initialization on first use; either reflective
			// failure is logged as 397 without being rethrown.
			DataSourceFactory.class.newInstance();
		} catch (InstantiationException e1) {
			getLog().error(397, new JRESBaseException("404", new SQLException(e1.getMessage()), new Object[]{}),
					new String[]{});
		} catch (IllegalAccessException e1) {
			getLog().error(397, new JRESBaseException("404", new SQLException(e1.getMessage()), new Object[]{}),
					new String[]{});
		}
	}
	/**
	 * Dependencies are not used; this method does nothing.
	 */
	public void addDependService(String serviceId, IPluginService service) {}
}

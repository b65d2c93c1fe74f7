/*
 * Gives static access to an IDBSessionFactory. Each call first asks the plugin framework for the
 * service under PLUGIN_ID and uses it if it implements IDBSessionFactory. Otherwise it falls back
 * to a single lazily created CommonDBSessionFactory.
 */
package com.wellebex.jres.impl.db.session;

import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.interfaces.db.session.IDBSession;
import com.wellebex.jres.interfaces.db.session.IDBSessionFactory;
import com.wellebex.jres.interfaces.pluginFramework.IFramework;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

/**
 * 静态取得数据库会话：用插件框架中的数据库会话工厂插件（jres.dbSessionFactory），
 * 框架或插件不在时用本类自己的CommonDBSessionFactory
 */
public class DBSessionFactory {

	public static final String PLUGIN_ID = "jres.dbSessionFactory";

	private static IDBSessionFactory localFactory;

	public static IDBSessionFactory getFactory() {
		IFramework framework = PluginHolder.getFramework();
		if (framework != null) {
			IPluginService service = framework.getService(PLUGIN_ID);
			// Checked on every call, so a plugin registered later takes over from the local
			// factory.
			if (service instanceof IDBSessionFactory) {
				return (IDBSessionFactory) service;
			}
		}
		// Class lock so concurrent first callers share one local factory.
		synchronized (DBSessionFactory.class) {
			if (localFactory == null) {
				localFactory = new CommonDBSessionFactory();
			}
			return localFactory;
		}
	}

	/**
	 * 当前线程中默认数据源的会话，不存在时新建
	 */
	public static IDBSession getSession() {
		return getFactory().getSession();
	}

	/**
	 * 当前线程中指定数据源（或别名）的会话，不存在时新建；没有该数据源时为null
	 */
	public static IDBSession getSession(String dataSourceName) {
		return getFactory().getSession(dataSourceName);
	}
}

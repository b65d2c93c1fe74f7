package com.wellebex.jresplus.mcsync.api;

/**
 * Index maintenance for synced tables.
 */
public interface IMcSyncTable {
	/**
	 * 创建索引
	 * @param tableName 表名
	 * @param col 字段名
	 * @return
	 */
	boolean createIndex(String tableName, String col);
}

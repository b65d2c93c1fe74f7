/*
 * Adds an index to a table in the DBServer database and reports success as a boolean.
 */
package com.wellebex.jresplus.mcsync.minitable;

import com.wellebex.jresplus.mcsync.api.IMcSyncTable;
import com.wellebex.jresplus.mcsync.sqlite.DBServer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McSyncTable implements IMcSyncTable{

	private static final Logger logger = LoggerFactory.getLogger(McSyncTable.class);

	@Override
	public boolean createIndex(String tableName, String col) {
		if(StringUtils.isBlank(tableName)){
			logger.warn("表名为空，创建索引失败！");
			return false;
		}
		if(StringUtils.isBlank(col)){
			logger.warn("索引字段为空，创建索引失败！");
			return false;
		}
		// Names are spliced into SQL verbatim; index "idx_" + tableName + "_" + col makes one index
		// name per table and column.
		String createIndexSql = "create INDEX  idx_" + tableName + "_" + col + " on " + tableName + "("+col+")";
		int res = DBServer.getInstance().executeUpdate(createIndexSql);
		// Only -1 from executeUpdate counts as failure, and any other count returns true.
		if(res == -1){
			logger.warn("创建索引失败！");
			return false;
		}
		return true;
	}

}

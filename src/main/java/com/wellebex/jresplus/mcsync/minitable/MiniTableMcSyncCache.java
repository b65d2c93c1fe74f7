/*
 * Serves the cache lookup by passing the key, as a table name, straight to the DBServer query.
 */
package com.wellebex.jresplus.mcsync.minitable;

import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jresplus.mcsync.api.IMcSyncCache;
import com.wellebex.jresplus.mcsync.sqlite.DBServer;

public class MiniTableMcSyncCache implements IMcSyncCache{
	
	@Override
	public IDataset get(String tableName) {
		IDataset rs = DBServer.getInstance().query(tableName);
		return rs;
	}
	
}

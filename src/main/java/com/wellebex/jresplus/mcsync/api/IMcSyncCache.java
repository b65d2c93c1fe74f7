/*
 * Read-only lookup of a cached dataset by a string key.
 */
package com.wellebex.jresplus.mcsync.api;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

public interface IMcSyncCache {
	IDataset get(String funcId);
}

/*
 * Hands out the mini-table implementation of the cache lookup interface.
 */
package com.wellebex.jresplus.mcsync.api;

import com.wellebex.jresplus.mcsync.minitable.MiniTableMcSyncCache;

public class McSyncApiFactory {
	public static IMcSyncCache createMiniTableCache(){
		return new MiniTableMcSyncCache();
	}
}

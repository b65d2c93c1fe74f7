/*
 * Stand-in for the platform's cache API (the platform is not to be had here).
 * Hands out the caches of the program.
 */
package com.wellebex.jrescloud.cache.api;

import java.io.Closeable;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jrescloud.cache.constant.MonitorType;

public interface HSCacheManager extends Closeable {

    HSCache getCache();

    HSCache getCache(String name);

    JSONObject monitor(MonitorType type);
}

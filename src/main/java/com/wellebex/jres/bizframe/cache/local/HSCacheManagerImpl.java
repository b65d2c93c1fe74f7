/*
 * Hands out one injected HSCache for every cache name and passes close on to it; monitor returns
 * null.
 */
package com.wellebex.jres.bizframe.cache.local;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.constant.MonitorType;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;

public class HSCacheManagerImpl implements HSCacheManager {

    /**
     * Filled by Spring autowiring or by sethSCache. close and getCache dereference it, so close
     * throws NullPointerException if neither has set it.
     */
    @Autowired
    private HSCache hSCache;

    public void sethSCache(HSCache hSCache) {
        this.hSCache = hSCache;
    }

    @Override
    public void close() throws IOException {
        hSCache.close();
    }

    @Override
    public HSCache getCache() {
        return hSCache;
    }

    /**
     * The name is ignored; every name gets the same cache.
     */
    @Override
    public HSCache getCache(String name) {
        return hSCache;
    }

    @Override
    public JSONObject monitor(MonitorType type) {
        return null;
    }

}

/*
 * Fetches an HSCache from the injected HSCacheManager on first use and keeps it in
 * LocalCacheManager under "redis-cache-key" for later calls. It then stores "demo-name" with the
 * argument 5L and prints the value read back.
 */
package com.wellebex.jres.bizframe.common.permit.util;

import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import org.springframework.beans.factory.annotation.Autowired;

public class test {



    @Autowired
    private HSCacheManager cacheManager;

    public void aa(){
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if(hsCache == null){
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        hsCache.put("demo-name","demo123123",5L);
        System.out.println(hsCache.get("demo-name"));
    }
}

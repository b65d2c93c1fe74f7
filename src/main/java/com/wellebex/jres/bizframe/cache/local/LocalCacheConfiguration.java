/*
 * Spring configuration that creates the cache, collection cache and cache manager beans, wires the
 * HSCache bean into the manager, and publishes that manager to three static utility classes.
 */
package com.wellebex.jres.bizframe.cache.local;

import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.PermissionRedis;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 本地缓存实现注册为缓存API的Bean，并交给按静态方式读取缓存的工具类
 */
@Configuration
public class LocalCacheConfiguration {

    @Bean
    public HSCache hsCache() {
        return new HSCacheImpl();
    }

    @Bean
    public HSCollectionCache hsCollectionCache() {
        return new HSCollectionCacheImpl();
    }

    @Bean
    public HSCacheManager hsCacheManager(HSCache hsCache) {
        HSCacheManagerImpl cacheManager = new HSCacheManagerImpl();
        cacheManager.sethSCache(hsCache);
        // The static setters run while this bean is being built, so these utilities can read the
        // cache without injection; they have no manager until this method has run.
        SysParameterUtil.setHSCacheManager(cacheManager);
        PermissionRedis.setHSCacheManager(cacheManager);
        ExceptionPropertiesUtil.setHSCacheManager(cacheManager);
        return cacheManager;
    }
}

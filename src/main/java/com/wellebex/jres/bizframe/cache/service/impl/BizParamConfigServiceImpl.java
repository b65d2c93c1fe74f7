/*
 * Collects application configuration properties from the Spring environment and publishes them in
 * three places: the whole map under BIZ_PARAM_CONFIG in the shared cache, one entry per property
 * in a shared hash under BIZ_PARAM_CONFIG_MAP when a collection cache is available, and a copy in
 * the process-local cache. refresh repeats init and then raises the update flag. Single-key
 * lookups read the environment again instead of the cache.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.stereotype.Service;

/**
 * 参数配置缓存：程序自身配置文件中的配置项（系统参数表之外的配置参数），
 * 存入 BIZ_PARAM_CONFIG（整表）、BIZ_PARAM_CONFIG_MAP（逐项）及本地缓存，供 SysParameterUtil 读取
 */
@Service
@Order(value = 1)
public class BizParamConfigServiceImpl implements BizParamConfigService {

    /**
     * getOneCacheInfoByKey compares its cacheId argument with this id and returns null for any
     * other id.
     */
    private final static String CACHE_ID = "01_ParamConfigCache";

    private final static String CACHE_NAME = "参数配置缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private ConfigurableEnvironment environment;

    @Override
    public void init() {
        LoggerUtils.info(getClass(), "设置参数配置缓存开始...");
        Map<String, String> params = loadConfig();
        HSCache hsCache = getCache();
        hsCache.put(BizConstants.BIZ_PARAM_CONFIG, params);
        HSCollectionCache collectionCache = hsCache.getCollectionCache();
        // Without a collection cache, only the whole-map entry is written.
        if (collectionCache != null) {
            // The old hash is deleted before writing, so it ends up holding only the current
            // params; with no params, the key is left absent.
            if (hsCache.exists(BizConstants.BIZ_PARAM_CONFIG_MAP)) {
                hsCache.evict(BizConstants.BIZ_PARAM_CONFIG_MAP);
            }
            if (!params.isEmpty()) {
                collectionCache.mapSet(BizConstants.BIZ_PARAM_CONFIG_MAP, params);
            }
        }
        // 连接不上共享缓存时 SysParameterUtil 从本地缓存读取
        LocalCacheManager.set(BizConstants.BIZ_PARAM_CONFIG, params);
        LocalCacheManager.remove(BizConstants.BIZ_PARAM_CONFIG_MAP + "_config");
        LoggerUtils.info(getClass(), "设置参数配置缓存结束，共" + params.size() + "项");
    }

    @Override
    public void refresh() {
        init();
        // The flag is set only after init has rewritten every copy, so a reader that sees it finds
        // the new values already stored.
        getCache().put(BizConstants.PARAM_CONF_UPDATE_FLAG, "true");
    }

    @Override
    public String getCacheId() {
        return CACHE_ID;
    }

    @Override
    public String getCacheName() {
        return CACHE_NAME;
    }

    /**
     * key 为配置项名称，返回只含该项的 Map；配置项不存在时返回 null
     */
    @Override
    public Map<String, Object> getOneCacheInfoByKey(String cacheId, String key) {
        if (!CACHE_ID.equals(cacheId) || key == null) {
            return null;
        }
        // Reads the environment afresh rather than the cache, so the value can differ from the
        // cached one until the next refresh; excluded names return null, the same as missing ones.
        String value = loadConfig().get(key);
        if (value == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(key, value);
        return result;
    }

    /**
     * 读取程序配置文件中的配置项（不含操作系统环境变量、JVM 系统属性和口令类配置）
     */
    private Map<String, String> loadConfig() {
        Map<String, String> params = new HashMap<String, String>();
        for (PropertySource<?> source : environment.getPropertySources()) {
            // Only enumerable sources can list their names; OS environment variables and JVM
            // system properties are skipped.
            if (!(source instanceof EnumerablePropertySource)
                    || StandardEnvironment.SYSTEM_ENVIRONMENT_PROPERTY_SOURCE_NAME.equals(source.getName())
                    || StandardEnvironment.SYSTEM_PROPERTIES_PROPERTY_SOURCE_NAME.equals(source.getName())) {
                continue;
            }
            for (String name : ((EnumerablePropertySource<?>) source).getPropertyNames()) {
                // 口令、密钥类配置不进缓存（getParamConfig 会按名称对外返回配置值）
                String lower = name.toLowerCase();
                // Names repeat across sources, and getProperty already returns the
                // highest-precedence value, so a name is read only once. The lower-case check also
                // catches mixed-case names such as DB.Password.
                if (params.containsKey(name) || lower.contains("password") || lower.contains("secret")) {
                    continue;
                }
                // getProperty resolves placeholders and throws when one cannot be resolved; that
                // property is logged and dropped so one bad entry does not abort the whole load.
                try {
                    String value = environment.getProperty(name);
                    if (value != null) {
                        params.put(name, value);
                    }
                } catch (Exception e) {
                    LoggerUtils.info(getClass(), "配置项" + name + "无法解析：" + e.getMessage());
                }
            }
        }
        return params;
    }

    private HSCache getCache() {
        // The HSCache is memoised in the local cache under redis-cache-key, the same key
        // AuthenticationServiceImpl and O45UserLoginServiceImpl use, so all of them share the
        // instance stored there.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        return hsCache;
    }
}

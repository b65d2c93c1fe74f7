/*
 * Extends Shiro's enterprise cache session DAO so that each session is also written to an HSCache
 * under "gw:" plus its id, with SessionUtil's timeout passed on each put. The HSCache is fetched
 * from the cache manager once and then reused through LocalCacheManager under "redis-cache-key", a
 * lookup repeated in all four overrides. Create, update and delete run the superclass step first
 * and then put or evict the entry.
 */
package com.wellebex.jres.bizframe.web.shiro.session;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.common.util.SessionUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;
import org.springframework.beans.factory.annotation.Autowired;

public class RedisSessionDAO extends EnterpriseCacheSessionDAO {

    /**
     * Prefix of the session cache keys.
     */
    public static final String prefix = "gw:";


    /**
     * 缓存管理器
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Set the CacheManager.
     *
     * @param cacheManager the CacheManager
     */
    public void setCacheManager(HSCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    protected Serializable doCreate(Session session) {
        // The superclass generates and assigns the id, so it must run before the key is built.
        Serializable sessionId = super.doCreate(session);
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        hsCache.put(prefix + sessionId.toString(), session, SessionUtil.getSessionTimeout().longValue());
        return sessionId;
    }

    @Override
    protected Session doReadSession(Serializable sessionId) {
        String sessionStr = null;
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        Session session = null;
        String key = prefix + sessionId.toString();
        // A missing entry or a null value leaves session null, which the caller reports as an
        // unknown session.
        if(hsCache.get(key) != null  && hsCache.get(key).get() != null){
            Object cached = hsCache.get(key).get();
            // A Session stored directly, as doCreate and doUpdate do, is returned as it is.
            if (cached instanceof Session) {
                return (Session) cached;
            }
            sessionStr = cached.toString();
        }

        if (StringUtils.isNotBlank(sessionStr)) {
            // A cached value that is not a Session is read back by its toString and parsed as JSON into Session.
            session = JSONObject.parseObject(sessionStr, Session.class);
        }
        return session;
    }


    @Override
    protected void doUpdate(Session session) {
        super.doUpdate(session);
        // A null session skips the cache write; otherwise the put passes the timeout again on
        // every update.
        if (session != null) {
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(prefix + session.getId().toString(), session, SessionUtil.getSessionTimeout().longValue());
        }
    }

    @Override
    protected void doDelete(Session session) {
        super.doDelete(session);
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // Removes the entry that doCreate and doUpdate wrote, using the same "gw:" key form.
        hsCache.evict(prefix + session.getId().toString());
    }
}

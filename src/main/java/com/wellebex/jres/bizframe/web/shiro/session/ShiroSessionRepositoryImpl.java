/*
 * Stores ShiroSession copies in an HSCache under "shiro-bizframe-session:" plus the session id,
 * fetching the cache from the manager on every call. A null id or session throws
 * NullPointerException. Cache errors are logged and swallowed, so a failed save or delete is
 * silent and a failed read returns null.
 */
package com.wellebex.jres.bizframe.web.shiro.session;

import com.wellebex.jres.bizframe.bean.ShiroSession;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SessionUtil;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.shiro.session.Session;

public class ShiroSessionRepositoryImpl implements ShiroSessionRepository {
    /**
     * Must be set through setCacheManager before any call.
     */
    private HSCacheManager cacheManager;


    @Override
    public void saveSession(ShiroSession session) {
        if (session == null || session.getId() == null) {
            throw new NullPointerException("session is empty");
        }
        try {
            // Saving attaches a new SessionStatus to the passed session when it has none, so every
            // stored copy carries one under this key.
            if (null == session.getAttribute("bizframe-online-status:")) {
                SessionStatus sessionStatus = new SessionStatus();
                session.setAttribute("bizframe-online-status:", sessionStatus);
            }
            //将session信息保存redis中
            HSCache hsCache = cacheManager.getCache();
            // The timeout is divided by 1000 before it is passed as the entry's lifetime, e.g.
            // 1800000 becomes 1800.
            hsCache.put(buildRedisSessionKey(session.getId()), session, SessionUtil.getSessionTimeout().longValue() / 1000L);
        } catch (Exception e) {
            LoggerUtils.fmtError(getClass(), e, "save session error，id:[%s]", new Object[]{session.getId()});
        }
    }

    @Override
    public void deleteSession(Serializable id) {
        if (id == null) {
            throw new NullPointerException("session id is empty");
        }
        try {
            HSCache hsCache = cacheManager.getCache();
            hsCache.evict(buildRedisSessionKey(id));
        } catch (Exception e) {
            LoggerUtils.fmtError(getClass(), e, "删除session出现异常，id:[%s]", new Object[]{id});
        }

    }

    @Override
    public ShiroSession getSession(Serializable id) {
        if (id == null) {
            throw new NullPointerException("session id is empty");
        }
        ShiroSession ss = null;
        try {
            HSCache hsCache = cacheManager.getCache();
            // Read back as the type it was saved as, so the attributes keep their types; any cache
            // error is logged and null is returned.
            ss = hsCache.get(buildRedisSessionKey(id), ShiroSession.class);
        } catch (Exception e) {
            LoggerUtils.fmtError(getClass(), e, "获取session异常，id:[%s]", new Object[]{id});
        }
        return ss;
    }

    @Override
    public Collection<Session> getAllSessions() {
        // Always an empty list, whatever the cache holds.
        Collection<Session> sessionList = new ArrayList<Session>();
        return sessionList;
    }

    private String buildRedisSessionKey(Serializable sessionId) {
        // Every save, read and delete builds its key here, e.g. id abc gives
        // shiro-bizframe-session:abc.
        return "shiro-bizframe-session:" + sessionId;
    }

    public HSCacheManager getCacheManager() {
        return cacheManager;
    }

    public void setCacheManager(HSCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public Collection<ShiroSession> getSessions() {
        Collection<ShiroSession> sessions = new ArrayList<ShiroSession>();
        try {
            HSCache hsCache = cacheManager.getCache();
            // The value under this wildcard key is read as a set of ids; a null set yields an
            // empty result.
            Set<String> sessionIdMap = (Set) hsCache.get("*shiro-bizframe-session:*", HashSet.class);
            if (sessionIdMap != null) {
                for (String id : sessionIdMap) {
                    // getSession logs and swallows its own errors, so an id whose read fails or
                    // finds nothing is left out.
                    ShiroSession session = getSession(id);
                    if (session != null) {
                        sessions.add(session);
                    }
                }
            }
        } catch (Exception e) {
            // On any other exception the sessions gathered so far are returned in place of an
            // error.
            LoggerUtils.fmtError(getClass(), e, "获取全部session异常", new Object[0]);
        }

        return sessions;
    }

}

/*
 * Converts between live Shiro sessions and ShiroSession copies stored through a
 * ShiroSessionRepository. doCreate and update copy the host, id, times and every attribute into a
 * new ShiroSession, keeping only the primary principal, then save it. doReadSession rebuilds a
 * SimpleSession from that copy and wraps the principal back into a collection for realmName. The
 * repository must be injected before any call.
 */
package com.wellebex.jres.bizframe.web.shiro.session;

import com.wellebex.jres.bizframe.bean.ShiroSession;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SessionUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.SimpleSession;
import org.apache.shiro.session.mgt.eis.AbstractSessionDAO;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.support.DefaultSubjectContext;

/**
 * Shiro session DAO that copies each session into a ShiroSession and stores it through the
 * repository, the principal kept as the plain principal object; a read rebuilds the session from
 * that copy.
 */
public class CustomShiroSessionDAO extends AbstractSessionDAO {
    /**
     * Every read, write and delete goes through this repository; it is only assigned by the
     * setter.
     */
    private ShiroSessionRepository shiroSessionRepository;

    /**
     * Name of the realm the principals come from, given back to them when a session is read.
     */
    private String realmName;

    /**
     * Set this before any session with a principal is read, because doReadSession builds the
     * principal collection with this name.
     */
    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public ShiroSessionRepository getShiroSessionRepository() {
        return shiroSessionRepository;
    }

    public void setShiroSessionRepository(
            ShiroSessionRepository shiroSessionReposity) {
        this.shiroSessionRepository = shiroSessionReposity;
    }

    @Override
    public void update(Session shiroSession) throws UnknownSessionException {
        // A new copy is built on each call, so the saved entry holds only the fields set below and
        // the attributes the live session has now.
        ShiroSession sessionRedis = new ShiroSession();
        sessionRedis.setHost(shiroSession.getHost());
        sessionRedis.setId(shiroSession.getId());
        sessionRedis.setLastAccessTime(shiroSession.getLastAccessTime());
        sessionRedis.setStartTimestamp(shiroSession.getStartTimestamp());
        sessionRedis.setAttributeKeys(shiroSession.getAttributeKeys());
        for (Object key : shiroSession.getAttributeKeys()) {
            sessionRedis.setAttribute(key, shiroSession.getAttribute(key));
        }
        // Overwrites the principals attribute copied above with the session's primary principal.
        sessionRedis.setAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY, getPrincipal(shiroSession));
        getShiroSessionRepository().saveSession(sessionRedis);
    }

    /**
     * Saves the copy unchanged, skipping the principal conversion, so its principals attribute
     * should already hold the plain principal that doReadSession wraps.
     */
    public void updateSession(ShiroSession session) {
        getShiroSessionRepository().saveSession(session);
    }


    @Override
    public void delete(Session session) {
        // A null session is only logged, and a session with no id is ignored, so neither reaches
        // the repository.
        if (session == null) {
            LoggerUtils.error(this.getClass(), "Session 不能为null");
            return;
        }
        Serializable id = session.getId();
        if (id != null) {
            getShiroSessionRepository().deleteSession(id);
        }
    }

    @Override
    public Collection<Session> getActiveSessions() {
        // With ShiroSessionRepositoryImpl this always yields an empty list.
        return getShiroSessionRepository().getAllSessions();
    }

    public Collection<ShiroSession> getSessions() {
        return getShiroSessionRepository().getSessions();
    }

    @Override
    protected Serializable doCreate(Session shiroSession) {
        // The id must be generated and assigned first, because the copy below reads it back from
        // the session.
        Serializable sessionId = generateSessionId(shiroSession);
        assignSessionId(shiroSession, sessionId);

        ShiroSession sessionRedis = new ShiroSession();
        sessionRedis.setHost(shiroSession.getHost());
        sessionRedis.setId(shiroSession.getId());
        sessionRedis.setLastAccessTime(shiroSession.getLastAccessTime());
        sessionRedis.setStartTimestamp(shiroSession.getStartTimestamp());
        sessionRedis.setAttributeKeys(shiroSession.getAttributeKeys());
        for (Object key : shiroSession.getAttributeKeys()) {
            sessionRedis.setAttribute(key, shiroSession.getAttribute(key));
        }
        // Same principal rule as update.
        sessionRedis.setAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY, getPrincipal(shiroSession));
        getShiroSessionRepository().saveSession(sessionRedis);
        return sessionId;
    }

    @Override
    protected Session doReadSession(Serializable sessionId) {
        ShiroSession stored = getShiroSessionRepository().getSession(sessionId);
        if (stored == null) {
            return null;
        }
        // The timeout is not kept in the copy, so every restored session gets the current
        // SessionUtil timeout.
        SimpleSession session = new SimpleSession(stored.getHost());
        session.setId(sessionId);
        session.setStartTimestamp(stored.getStartTimestamp());
        session.setLastAccessTime(stored.getLastAccessTime());
        session.setTimeout(SessionUtil.getSessionTimeout());
        for (Map.Entry<Object, Object> attribute : stored.getAttributes().entrySet()) {
            session.setAttribute(attribute.getKey(), attribute.getValue());
        }
        // The loop has already copied the plain principal under this key. It is replaced by a
        // SimplePrincipalCollection because getPrincipal reads that attribute as a
        // PrincipalCollection. Stored principal p with realm name r becomes a one-element
        // collection holding p for r.
        Object principal = stored.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
        if (principal != null) {
            session.setAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY, new SimplePrincipalCollection(principal, realmName));
        }
        return session;
    }

    private static Object getPrincipal(Session session) {
        // With no principals attribute the result is null, and that null is what gets stored under
        // the principals key.
        PrincipalCollection principals = (PrincipalCollection) session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
        return principals != null ? principals.getPrimaryPrincipal() : null;
    }

}

package com.wellebex.jres.bizframe.web.shiro.session;

import com.wellebex.jres.bizframe.bean.ShiroSession;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.io.Serializable;
import java.util.Collection;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.eis.AbstractSessionDAO;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.DefaultSubjectContext;

/**
 * Shiro session DAO that copies each session into a ShiroSession and stores it through the
 * repository; reads through this DAO always return null.
 */
public class CustomShiroSessionDAO extends AbstractSessionDAO {
    private ShiroSessionRepository shiroSessionRepository;

    public ShiroSessionRepository getShiroSessionRepository() {
        return shiroSessionRepository;
    }

    public void setShiroSessionRepository(
            ShiroSessionRepository shiroSessionReposity) {
        this.shiroSessionRepository = shiroSessionReposity;
    }

    @Override
    public void update(Session shiroSession) throws UnknownSessionException {
        // The principal comes from the current thread's subject, not from the session being saved,
        // so the stored principal belongs to whoever is calling.
        Subject subject = SecurityUtils.getSubject();
        ShiroSession sessionRedis = new ShiroSession();
        sessionRedis.setHost(shiroSession.getHost());
        sessionRedis.setId(shiroSession.getId());
        sessionRedis.setLastAccessTime(shiroSession.getLastAccessTime());
        sessionRedis.setStartTimestamp(shiroSession.getStartTimestamp());
        // Keys are copied first, then each value, so the stored object carries both the key set
        // and the attribute map.
        sessionRedis.setAttributeKeys(shiroSession.getAttributeKeys());
        for (Object key : shiroSession.getAttributeKeys()) {
            sessionRedis.setAttribute(key, shiroSession.getAttribute(key));
        }
        // Overwrites any principals attribute copied above with the calling subject's principal.
        sessionRedis.setAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY, subject.getPrincipal());
        getShiroSessionRepository().saveSession(sessionRedis);
    }

    /**
     * Stores the given ShiroSession as is, with none of the copying or principal handling done by
     * update.
     */
    public void updateSession(ShiroSession session) {
        getShiroSessionRepository().saveSession(session);
    }


    @Override
    public void delete(Session session) {
        // A null session is logged and ignored rather than thrown; a session with a null id is
        // silently skipped.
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
        return getShiroSessionRepository().getAllSessions();
    }

    public Collection<ShiroSession> getSessions() {
        return getShiroSessionRepository().getSessions();
    }

    @Override
    protected Serializable doCreate(Session shiroSession) {
        // The id must be assigned before copying, otherwise getId below would return null and
        // saveSession would throw.
        Serializable sessionId = generateSessionId(shiroSession);
        assignSessionId(shiroSession, sessionId);

        Subject subject = SecurityUtils.getSubject();
        ShiroSession sessionRedis = new ShiroSession();
        sessionRedis.setHost(shiroSession.getHost());
        sessionRedis.setId(shiroSession.getId());
        sessionRedis.setLastAccessTime(shiroSession.getLastAccessTime());
        sessionRedis.setStartTimestamp(shiroSession.getStartTimestamp());
        sessionRedis.setAttributeKeys(shiroSession.getAttributeKeys());
        for (Object key : shiroSession.getAttributeKeys()) {
            sessionRedis.setAttribute(key, shiroSession.getAttribute(key));
        }
        // Same principal rule as update: taken from the calling thread's subject.
        sessionRedis.setAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY, subject.getPrincipal());
        getShiroSessionRepository().saveSession(sessionRedis);
        return sessionId;
    }

    // sessions are not read back through this DAO
    @Override
    protected Session doReadSession(Serializable sessionId) {
        return null;
    }

}

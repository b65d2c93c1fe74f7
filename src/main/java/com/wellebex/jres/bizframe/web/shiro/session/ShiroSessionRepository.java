package com.wellebex.jres.bizframe.web.shiro.session;

import com.wellebex.jres.bizframe.bean.ShiroSession;

import java.io.Serializable;
import java.util.Collection;

import org.apache.shiro.session.Session;

/**
 * Storage for ShiroSession objects, keyed by session id.
 */
public interface ShiroSessionRepository {
    /**
     * 功能描述: 保存session信息到缓存中
     * @param session session信息
     */
    void saveSession(ShiroSession session);

    /**
     * 功能描述: 删除session
     *
     * @param sessionId sessionId
     */
    void deleteSession(Serializable sessionId);

    /**
     * 功能描述: 获取session
     *
     * @param sessionId sessionId
     * @return ShiroSession
     */
    ShiroSession getSession(Serializable sessionId);

    /**
     * 功能描述: 获取全部活动session
     *
     * @return Collection<Session>
     */
    Collection<Session> getAllSessions();

    /**
     * 功能描述: 获取全部ShiroSession对象
     *
     * @return ShiroSession 集合
     */
    Collection<ShiroSession> getSessions();

}

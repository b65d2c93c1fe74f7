/*
 * Redis key prefixes for session status and Shiro sessions.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * session相关常量
 *      SESSION_STATUS 在线人数#SESSION
 *      ShiroSession#REDIS_SHIRO_ALL 获取所有的
 *      ShiroSession#REDIS_SHIRO_SESSION 前缀
 */
public class SessionContants {
    public static final String SESSION_STATUS = "bizframe-online-status:";
    public static final String REDIS_SHIRO_SESSION = "shiro-bizframe-session:";
    /**
     * Gives the glob pattern *shiro-bizframe-session:*, which matches every key that contains the
     * session prefix.
     */
    public static final String REDIS_SHIRO_ALL = "*" + REDIS_SHIRO_SESSION + "*";
}

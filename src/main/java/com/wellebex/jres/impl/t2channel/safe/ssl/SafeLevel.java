package com.wellebex.jres.impl.t2channel.safe.ssl;

/**
 * 安全级别
 */
public enum SafeLevel {
    /**
     * 无安全校验
     */
    NONE,
    /**
     * SSL证书安全
     */
    SSL,
    /**
     * 系统登录安全
     */
    PWD;
}

/*
 * Returns the login type found for a user.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 出参：用户登录类型
 */
public class GetUserLoginTypeResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain text, so callers compare it against the values the service sends.
     */
    private String loginType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}

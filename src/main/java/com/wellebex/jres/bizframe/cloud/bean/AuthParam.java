/*
 * Holds the user token, operator code and sub-transaction code sent for an authorization check.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 入参：鉴权（用户令牌及所访问的功能）
 */
public class AuthParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the caller's session for the check.
     */
    private String userToken;
    private String operatorCode;
    /**
     * Names the function whose access is being checked.
     */
    private String subTransCode;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getSubTransCode() {
        return subTransCode;
    }

    public void setSubTransCode(String subTransCode) {
        this.subTransCode = subTransCode;
    }
}

/*
 * Result of a login returned to callers: a token, a return code and message, a nick name, an HTTP
 * session id and a list of OptAuth entries; accessors only store and return them.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

public class LoginResult {

    /**
     * 令牌
     */
    private String token;

    /**
     * A fresh result reports return code "0" until a caller sets another; return_info has no
     * default and stays null.
     */
    private String return_code = "0";

    private String return_info;

    /**
     * 昵称
     */
    private String nick_name;

    /**
     * HTTP会话ID
     */
    private String sessionId;

    /**
     * The list reference is kept as passed, not copied, and is null until set.
     */
    private List<OptAuth> optAuths;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * Accessor names keep the underscore, as in getReturn_code, so property-based mapping sees
     * return_code rather than a camel-case name.
     */
    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_info() {
        return return_info;
    }

    public void setReturn_info(String return_info) {
        this.return_info = return_info;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<OptAuth> getOptAuths() {
        return optAuths;
    }

    public void setOptAuths(List<OptAuth> optAuths) {
        this.optAuths = optAuths;
    }

}

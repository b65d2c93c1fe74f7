/*
 * Carries a user id and that user's rights as a single string. The rights string is stored as
 * given and is not parsed or validated here.
 */
package com.wellebex.jres.bizframe.bean;

public class OffSiteAuthorizationBean extends BaseBean {
    private static final long serialVersionUID = -8649362317442200865L;
    private String userId;
    private String userRightJson;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRightJson() {
        return userRightJson;
    }

    public void setUserRightJson(String userRightJson) {
        this.userRightJson = userRightJson;
    }
}

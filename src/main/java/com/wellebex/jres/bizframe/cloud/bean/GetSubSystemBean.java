/*
 * Carries the single user id used to look up that user's sub-systems.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 入参：查询用户有权限的子系统
 */
public class GetSubSystemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

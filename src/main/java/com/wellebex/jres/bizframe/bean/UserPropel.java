/*
 * Passes a group of users, held as one string in userIds, together with a send-type value, on top
 * of the fields inherited from BaseBean. Splitting userIds is left to the reader.
 */
package com.wellebex.jres.bizframe.bean;

public class UserPropel extends BaseBean {


    private static final long serialVersionUID = 1L;

    /**
     * A single String holds all ids, so their separator is decided outside this class.
     */
    private String userIds;
    // mq的同步策略
    private String mqSendType;

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getMqSendType() {
        return mqSendType;
    }

    public void setMqSendType(String mqSendType) {
        this.mqSendType = mqSendType;
    }
}

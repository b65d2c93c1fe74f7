/*
 * Holds a set of organization ids as one string, plus a message-send type, on top of whatever
 * BaseBean provides; both values are stored and returned as given.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 用于复用
 */
public class OrgPropel extends BaseBean {

    private static final long serialVersionUID = 3393895099204882522L;

	private String org_ids;

	private String mqSendType;

    public String getOrg_ids() {
        return org_ids;
    }

    public void setOrg_ids(String org_ids) {
        this.org_ids = org_ids;
    }

    public String getMqSendType() {
        return mqSendType;
    }

    public void setMqSendType(String mqSendType) {
        this.mqSendType = mqSendType;
    }
}

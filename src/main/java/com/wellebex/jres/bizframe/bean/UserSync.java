/*
 * Adds only a send-type string to the fields inherited from BaseBean, read and written through one
 * getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

public class UserSync extends BaseBean {
    private String mqSendType;

    public String getMqSendType() {
        return mqSendType;
    }

    public void setMqSendType(String mqSendType) {
        this.mqSendType = mqSendType;
    }
}

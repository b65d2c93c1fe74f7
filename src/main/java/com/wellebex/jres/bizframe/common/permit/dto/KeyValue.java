/*
 * Holds one <key_value> pair of strings from the licence XML; it does not extend BaseDTO, so a
 * pair carries no begin or expiry date of its own, and Appreciate keeps these pairs in its list.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 授权报文中的一对 <key></key><value></value>
 */
@XStreamAlias("key_value")
public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("key")
    private String key;

    @XStreamAlias("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "KeyValue{key='" + key + "', value='" + value + "'}";
    }
}

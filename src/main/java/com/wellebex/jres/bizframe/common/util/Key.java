/*
 * Serializable holder for three key strings, each with a plain getter and setter and no checks;
 * the snake_case field names give accessor names such as getSecurity_key1, which any reflective or
 * bean-based mapping of this class has to use.
 */
package com.wellebex.jres.bizframe.common.util;

import java.io.Serializable;

/**
 * 页面加密用的三段密钥
 */
public class Key implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 秘钥1 */
    private String security_key1;

    /** 秘钥2 */
    private String security_key2;

    /** 秘钥3 */
    private String security_key3;

    public String getSecurity_key1() {
        return security_key1;
    }

    public void setSecurity_key1(String security_key1) {
        this.security_key1 = security_key1;
    }

    public String getSecurity_key2() {
        return security_key2;
    }

    public void setSecurity_key2(String security_key2) {
        this.security_key2 = security_key2;
    }

    public String getSecurity_key3() {
        return security_key3;
    }

    public void setSecurity_key3(String security_key3) {
        this.security_key3 = security_key3;
    }
}

package com.wellebex.jres.bizframe.common.util;

import java.io.Serializable;

/**
 * O45密钥
 */
public class O45Key implements Serializable
{

    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = -2027484322499268393L;

    /**
     * 秘钥1
     */
    private String security_key1;

    /**
     * 秘钥2
     */
    private String security_key2;

    /**
     * 秘钥3
     */
    private String security_key3;

    /**
     * Gets security key 1.
     *
     * @return the security key 1
     */
    public String getSecurity_key1()
    {
        // Serializable stores these three fields as they are when the object is written out. This
        // class applies no masking or encoding to the values.
        return security_key1;
    }

    /**
     * Sets security key 1.
     *
     * @param security_key1 the security key 1
     */
    public void setSecurity_key1(String security_key1)
    {
        // The setters take any value, including null, without checking it.
        this.security_key1 = security_key1;
    }

    /**
     * Gets security key 2.
     *
     * @return the security key 2
     */
    public String getSecurity_key2()
    {
        return security_key2;
    }

    /**
     * Sets security key 2.
     *
     * @param security_key2 the security key 2
     */
    public void setSecurity_key2(String security_key2)
    {
        this.security_key2 = security_key2;
    }

    /**
     * Gets security key 3.
     *
     * @return the security key 3
     */
    public String getSecurity_key3()
    {
        return security_key3;
    }

    /**
     * Sets security key 3.
     *
     * @param security_key3 the security key 3
     */
    public void setSecurity_key3(String security_key3)
    {
        this.security_key3 = security_key3;
    }

}

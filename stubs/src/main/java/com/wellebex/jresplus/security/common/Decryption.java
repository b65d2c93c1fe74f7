/*
 * Stand-in for the platform's decryption of configured values (the platform is not to be had
 * here). Its scheme is not to be had, so no value is decoded: it is handed back as given.
 */
package com.wellebex.jresplus.security.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Decryption {

    private static final Logger LOG = LoggerFactory.getLogger(Decryption.class);

    private Decryption() {
    }

    public static String decrypt(String value) {
        LOG.warn("an encrypted configuration value is not decoded here; it is used as written");
        return value;
    }
}

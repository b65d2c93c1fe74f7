/*
 * Stand-in for the platform's wrapped-value utility (the platform is not to be had here).
 * The platform's wrapping of configured values is not to be had: a value is handed back as it
 * is given, not decoded.
 */
package com.wellebex.jrescloud.common.util;

public final class EncryptWrappedUtils {

    private EncryptWrappedUtils() {
    }

    public static String getEncryptWrappedValue(String value) {
        return value;
    }
}

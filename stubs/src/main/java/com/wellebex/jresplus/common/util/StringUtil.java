/*
 * Stand-in for the platform's string utility (the platform is not to be had here).
 * Hands on to commons-lang3.
 */
package com.wellebex.jresplus.common.util;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }
}

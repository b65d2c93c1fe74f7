/*
 * Stand-in for the platform's cache utility (the platform is not to be had here).
 * Checks cache keys before use.
 */
package com.wellebex.jrescloud.cache.util;

public final class ValueFilter {

    private ValueFilter() {
    }

    /** A key must have text. */
    public static void checkKey(String key) {
        if (key == null || key.trim().isEmpty()) {
            throw new IllegalArgumentException("cache key is empty");
        }
    }
}

/*
 * Stand-in for the platform's cache utility (the platform is not to be had here).
 * Tells which value types the cache keeps as they are; all others are kept as bytes (TypeConvert).
 */
package com.wellebex.jrescloud.cache.util;

public final class TypeFilter {

    private TypeFilter() {
    }

    /** True for the types kept as they are: String and Integer. */
    public static <T> boolean checkType(Class<T> type) {
        return type == String.class || type == Integer.class;
    }
}

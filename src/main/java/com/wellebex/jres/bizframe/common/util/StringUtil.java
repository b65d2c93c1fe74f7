/*
 * Null-safe checks on any CharSequence. Each isNot method is the negation of its pair, and equals
 * treats two nulls as equal.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    private StringUtil() {
    }

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** null、空串或只含空白字符 */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /** 两者都为 null 时相等 */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        // Comparing lengths first rejects mismatches without building strings.
        if (cs1 == null || cs2 == null || cs1.length() != cs2.length()) {
            return false;
        }
        // contentEquals compares characters, so a String and a StringBuilder holding "ab" are
        // equal.
        return cs1.toString().contentEquals(cs2);
    }
}

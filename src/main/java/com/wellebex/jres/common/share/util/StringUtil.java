package com.wellebex.jres.common.share.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * 两字符串相等（都为null也算相等）
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 转成整数，为null或不是整数时取默认值
	 */
	public static int toInt(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			// Surrounding spaces are accepted, so " 12 " gives 12. Text outside the int range also
			// yields defaultValue.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}

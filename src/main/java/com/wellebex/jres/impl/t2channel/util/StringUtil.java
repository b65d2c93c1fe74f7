/*
 * Parses a trimmed string as an int: " 42 " gives 42, while null, "" or "4x" throw
 * NumberFormatException.
 */
package com.wellebex.jres.impl.t2channel.util;

/**
 * T2通道用的字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * 字符串转整数(去掉首尾空白)，为null或不是整数时抛出NumberFormatException
	 */
	public static int toInt(String value) {
		if (value == null) {
			throw new NumberFormatException("null");
		}
		return Integer.parseInt(value.trim());
	}
}

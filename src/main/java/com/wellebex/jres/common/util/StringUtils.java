package com.wellebex.jres.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * 把text中所有的search换成replacement；text为null时返回null
	 */
	public static String replace(String text, String search, String replacement) {
		// An empty search string returns text unchanged; String.replace would otherwise insert the
		// replacement between every character.
		if (text == null || search == null || search.length() == 0 || replacement == null) {
			return text;
		}
		return text.replace(search, replacement);
	}

	/**
	 * 按分隔符拆分，相邻分隔符之间的空串不保留；text为null时返回null
	 */
	public static String[] split(String text, char separator) {
		if (text == null) {
			return null;
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		// The loop runs to i == length so the last segment is flushed. Empty segments are dropped,
		// so "a,,b," gives ["a","b"] and "" gives an empty array.
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == separator) {
				if (i > start) {
					parts.add(text.substring(start, i));
				}
				start = i + 1;
			}
		}
		return parts.toArray(new String[parts.size()]);
	}
}

package com.wellebex.jres.common.share.util;

/**
 * 服务号/功能号等的匹配：模式中 '*' 匹配任意串，'?' 匹配一个字符，其余字符须相同
 */
public final class StringMatcher {

	private StringMatcher() {
	}

	/**
	 * value 是否与模式列表中的任一模式匹配
	 */
	public static boolean matchServiceList(String value, String[] patterns) {
		if (value == null || patterns == null) {
			return false;
		}
		for (String pattern : patterns) {
			// Each pattern is trimmed but the value is not, so a value with surrounding spaces
			// must match them literally.
			if (pattern != null && match(value, pattern.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * value 是否与模式匹配
	 */
	public static boolean match(String value, String pattern) {
		if (value == null || pattern == null) {
			return false;
		}
		// star holds the index of the last '*' seen and mark the value index it currently covers;
		// -1 means no '*' yet, so a mismatch fails at once.
		int v = 0, p = 0, star = -1, mark = 0;
		while (v < value.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == value.charAt(v))) {
				v++;
				p++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				star = p++;
				mark = v;
			} else if (star >= 0) {
				// Backtracks by letting the last '*' take one more character and retrying the
				// pattern just after it.
				p = star + 1;
				v = ++mark;
			} else {
				return false;
			}
		}
		// Trailing '*'s match the empty rest, so "ab*" matches "ab". A '?' still needs exactly one
		// character.
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}

	/**
	 * 非null且去掉首尾空白后不为空
	 */
	public static boolean isValidString(String value) {
		return value != null && value.trim().length() > 0;
	}
}

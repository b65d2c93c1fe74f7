package com.wellebex.jres.common.share.util;

/**
 * 配置值读取：把字符串（或数值）转成需要的类型，为空或无法转换时取默认值
 */
public final class DataGetter {

	private DataGetter() {
	}

	public static int getInt(Object value, int defaultValue) {
		if (value instanceof Number) {
			// intValue truncates, so 3.9 gives 3, and a long outside int range wraps.
			return ((Number) value).intValue();
		}
		if (value == null) {
			return defaultValue;
		}
		try {
			// Trimming lets " 42 " parse; "4.2" or "" gives defaultValue.
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * "true"/"yes"/"1"（不分大小写）为true，"false"/"no"/"0"为false，其他取默认值
	 */
	public static boolean getBoolean(Object value, boolean defaultValue) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value == null) {
			return defaultValue;
		}
		String text = value.toString().trim();
		if ("true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text) || "1".equals(text)) {
			return true;
		}
		if ("false".equalsIgnoreCase(text) || "no".equalsIgnoreCase(text) || "0".equals(text)) {
			return false;
		}
		return defaultValue;
	}
}

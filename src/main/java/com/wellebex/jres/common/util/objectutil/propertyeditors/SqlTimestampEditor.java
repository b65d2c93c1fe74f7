package com.wellebex.jres.common.util.objectutil.propertyeditors;

import java.beans.PropertyEditorSupport;
import java.sql.Timestamp;

/**
 * java.sql.Timestamp 的文字转换：接受 "yyyy-MM-dd HH:mm:ss[.fffffffff]"、"yyyyMMddHHmmss"、"yyyy-MM-dd" 或毫秒数
 */
public class SqlTimestampEditor extends PropertyEditorSupport {

	/**
	 * The pattern lengths are 14, 10 and 8, so at most one pattern is ever tried for a given text.
	 */
	private static final String[] PATTERNS = { "yyyyMMddHHmmss", "yyyy-MM-dd", "yyyyMMdd" };

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		if (text == null || text.trim().length() == 0) {
			setValue(null);
			return;
		}
		String value = text.trim();
		// Text longer than 10 characters, with '-' at index 4 and a ':' present, goes to
		// Timestamp.valueOf. Its layout must be yyyy-[m]m-[d]d hh:mm:ss[.f...], or it throws
		// IllegalArgumentException.
		if (value.length() > 10 && value.charAt(4) == '-' && value.indexOf(':') > 0) {
			setValue(Timestamp.valueOf(value));
			return;
		}
		// Other texts go through the shared date parser: 14-digit compact, 10-character dashed, or
		// 8-digit dates, or else milliseconds.
		setValue(new Timestamp(SqlDateEditor.parse(value, PATTERNS)));
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return value == null ? "" : value.toString();
	}
}

package com.wellebex.jres.common.util.objectutil.propertyeditors;

import java.beans.PropertyEditorSupport;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * java.sql.Date 的文字转换：接受 "yyyy-MM-dd"、"yyyyMMdd"、"yyyy/MM/dd" 或毫秒数，输出 "yyyy-MM-dd"
 */
public class SqlDateEditor extends PropertyEditorSupport {

	private static final String[] PATTERNS = { "yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd" };

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		if (text == null || text.trim().length() == 0) {
			setValue(null);
			return;
		}
		// Surrounding spaces are removed before parsing. The millisecond value is interpreted in
		// the JVM default time zone.
		setValue(new Date(parse(text.trim(), PATTERNS)));
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return value == null ? "" : new SimpleDateFormat(PATTERNS[0]).format((java.util.Date) value);
	}

	/**
	 * 按给定格式依次尝试（整串须完全符合），全为数字且长度不符合任何格式时按毫秒数处理
	 */
	static long parse(String text, String[] patterns) {
		boolean lengthMatched = false;
		for (String pattern : patterns) {
			// The length of the text picks the candidate patterns, so an 8-character text is tried
			// only against "yyyyMMdd".
			if (pattern.length() != text.length()) {
				continue;
			}
			lengthMatched = true;
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict parsing rejects out-of-range fields, such as a month of 13, instead of
			// rolling them over.
			format.setLenient(false);
			try {
				return format.parse(text).getTime();
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		// A text whose length fits a pattern but fails it is rejected. An 8-digit text that is not
		// a valid date therefore never becomes a millisecond count.
		if (lengthMatched) {
			throw new IllegalArgumentException("cannot parse date: " + text);
		}
		try {
			// Any other all-digit text, including a negative one, is taken as epoch milliseconds.
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("cannot parse date: " + text);
		}
	}
}

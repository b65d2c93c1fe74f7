/*
 * Keeps filter conditions as name-to-value pairs in insertion order. GetStringValue prints them in
 * the order names were first set, while equal ignores order. The map is a public field, so it can
 * also be changed without going through SetFilter.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订阅和发布的过滤条件：过滤字段名到过滤值的对应，按设置的先后保存
 * 
 */
public class MCFilter {

	/**
	 * 过滤条件，Key:过滤字段名 Value:过滤值
	 */
	public Map<String, String> m_filterValueMap = new LinkedHashMap<String, String>();

	/**
	 * 设置过滤条件，同名的字段覆盖之前的值
	 * 
	 * @param filterName 过滤字段名
	 * @param filterValue 过滤值
	 */
	public void SetFilter(String filterName, String filterValue) {
		// Null names are ignored; null values are stored and print as "null".
		if (filterName == null) {
			return;
		}
		// Re-setting a name replaces its value but keeps its first position.
		m_filterValueMap.put(filterName, filterValue);
	}

	/**
	 * 取过滤字段的值
	 * 
	 * @param filterName 过滤字段名
	 * @return 过滤值，未设置时返回null
	 */
	public String GetFilterValue(String filterName) {
		return m_filterValueMap.get(filterName);
	}

	/**
	 * 过滤条件的个数
	 * 
	 * @return int
	 */
	public int GetCount() {
		return m_filterValueMap.size();
	}

	/**
	 * 过滤条件的字符串形式，如"key1=value1,key2=value2"
	 * 
	 * @return String
	 */
	public String GetStringValue() {
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = m_filterValueMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			if (sb.length() > 0) {
				sb.append(',');
			}
			// Example: setting "a"="1" then "b"="2" gives "a=1,b=2"; no conditions give "".
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * 比较两个过滤条件是否相同（字段和值都相同，与设置的先后无关）
	 * 
	 * @param filter 另一个过滤条件
	 * @return boolean
	 */
	public boolean equal(MCFilter filter) {
		if (filter == null) {
			return false;
		}
		// Map equality: same names with equal values, any order.
		return m_filterValueMap.equals(filter.m_filterValueMap);
	}
}

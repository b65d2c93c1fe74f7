/*
 * Orders String keys ascending by String.compareTo, with null before any non-null key and two
 * nulls equal, so for example null < "A" < "B" < "a".
 */
package com.wellebex.jres.bizframe.service.impl;

import java.util.Comparator;

/**
 * Map按key排序的比较器：按字符串自然顺序升序，null排在最前
 */
public class MapKeyComparator implements Comparator<String> {

	@Override
	public int compare(String str1, String str2) {
		if (str1 == null) {
			return str2 == null ? 0 : -1;
		}
		if (str2 == null) {
			return 1;
		}
		return str1.compareTo(str2);
	}
}

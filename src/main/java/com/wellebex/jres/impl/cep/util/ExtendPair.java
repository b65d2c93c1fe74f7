package com.wellebex.jres.impl.cep.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 双向对照表: section1(serviceId) 与 section2(functionId) 成对保存，两个方向都可查。
 */
public class ExtendPair {

	/** section1 -> section2 */
	private Map<String, String> first2second = new ConcurrentHashMap<String, String>();

	/** section2 -> section1 */
	private Map<String, String> second2first = new ConcurrentHashMap<String, String>();

	/**
	 * 放入一对，任一为null时不放入
	 */
	public synchronized void putPair(String section1, String section2) {
		if (section1 == null || section2 == null) {
			return;
		}
		// Keeps both maps one-to-one: rebinding either side drops the stale reverse entry. E.g.
		// put(A,X) then put(A,Y) removes X->A; a later put(B,Y) removes A->Y.
		String oldSecond = first2second.put(section1, section2);
		if (oldSecond != null && !oldSecond.equals(section2)) {
			second2first.remove(oldSecond);
		}
		String oldFirst = second2first.put(section2, section1);
		if (oldFirst != null && !oldFirst.equals(section1)) {
			first2second.remove(oldFirst);
		}
	}

	/**
	 * 根据section2取对应的section1
	 */
	public String getSection1(String section2) {
		// Reads are not synchronized and can see a pair half-written by putPair.
		return section2 == null ? null : second2first.get(section2);
	}

	/**
	 * 根据section1取对应的section2
	 */
	public String getSection2(String section1) {
		return section1 == null ? null : first2second.get(section1);
	}

	public int size() {
		return first2second.size();
	}

	public synchronized void clear() {
		first2second.clear();
		second2first.clear();
	}
}

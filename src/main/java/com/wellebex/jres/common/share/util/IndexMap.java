package com.wellebex.jres.common.share.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 既可按名称又可按位置（从0开始，按加入顺序）取值的映射表
 */
public class IndexMap<V> {

	/** 名称到位置的映射 */
	private final LinkedHashMap<String, Integer> mapping = new LinkedHashMap<String, Integer>();

	/** 按位置存放的值 */
	private final List<V> values = new ArrayList<V>();

	/**
	 * 加入或替换名称对应的值，新名称加在末尾
	 */
	public synchronized void put(String name, V value) {
		putAndReturn(name, value);
	}

	/**
	 * 加入或替换名称对应的值
	 * 
	 * @return 该名称原来的值，没有则返回null
	 */
	public synchronized V putAndReturn(String name, V value) {
		Integer index = mapping.get(name);
		if (index != null) {
			// Replacing keeps the name's original position.
			return values.set(index.intValue(), value);
		}
		// The new position equals the size before add, keeping positions 0..size()-1 in step with
		// values.
		mapping.put(name, Integer.valueOf(values.size()));
		values.add(value);
		return null;
	}

	public synchronized V get(String name) {
		Integer index = mapping.get(name);
		return index == null ? null : values.get(index.intValue());
	}

	/**
	 * 按位置取值，位置无效时返回null
	 */
	public synchronized V get(int index) {
		if (index < 0 || index >= values.size()) {
			return null;
		}
		return values.get(index);
	}

	/**
	 * 名称所在的位置，没有则返回-1
	 */
	public synchronized int getNameIndex(String name) {
		Integer index = mapping.get(name);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * 删除名称对应的值，其后各值的位置前移一位
	 * 
	 * @return 被删除的值，没有则返回null
	 */
	public synchronized V remove(String name) {
		Integer index = mapping.remove(name);
		if (index == null) {
			return null;
		}
		int removed = index.intValue();
		// For example, with a, b, c at 0, 1, 2, removing b moves c to 1.
		for (Map.Entry<String, Integer> entry : mapping.entrySet()) {
			int i = entry.getValue().intValue();
			if (i > removed) {
				entry.setValue(Integer.valueOf(i - 1));
			}
		}
		return values.remove(removed);
	}

	public synchronized void clear() {
		mapping.clear();
		values.clear();
	}

	public synchronized int size() {
		return values.size();
	}

	/**
	 * 名称到位置的映射（按加入顺序迭代），只读
	 */
	public synchronized Map<String, Integer> getMapping() {
		// A copy, so later changes do not show in it and callers cannot change the map.
		return Collections.unmodifiableMap(new LinkedHashMap<String, Integer>(mapping));
	}

	/**
	 * 按位置排列的所有值的副本
	 */
	public synchronized List<V> getValues() {
		// Only the list is copied; the values themselves are shared.
		return new ArrayList<V>(values);
	}
}

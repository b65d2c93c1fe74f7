/*
 * Returns one shared Group per name from a static map, whichever factory instance asks for it.
 */
package com.wellebex.jres.bizframe.cache.local;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 本地缓存分组工厂：同名分组在进程内共享，不论由哪个工厂实例取得
 */
public class GroupCacheFactory {

	private static final ConcurrentMap<String, Group> GROUPS = new ConcurrentHashMap<String, Group>();

	/**
	 * 取得指定名称的分组，不存在时创建
	 */
	public Group group(String name) {
		Group group = GROUPS.get(name);
		if (group == null) {
			Group created = new Group(name);
			// When two threads race, putIfAbsent keeps the Group stored first, and the other
			// thread discards its own and returns the stored one.
			group = GROUPS.putIfAbsent(name, created);
			if (group == null) {
				group = created;
			}
		}
		return group;
	}
}

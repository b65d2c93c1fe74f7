/*
 * Named in-memory store mapping string keys to the values pushed for them plus an optional expiry;
 * reads return the newest value. All methods but getName synchronize on the instance. Lookups go
 * through liveEntry, which drops a key once its expiry has passed, so expired keys act as absent,
 * and clean sweeps the ones never looked up again. Expiry is kept as an absolute millisecond time,
 * with -1 meaning none.
 */
package com.wellebex.jres.bizframe.cache.local;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地缓存分组：每个key保存压入的值，取值时返回最后压入的值；过期时间以秒计，过期的key视为不存在
 */
public class Group {

	private final String name;

	private final Map<String, Entry> entries = new HashMap<String, Entry>();

	public Group(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 压入值，不设过期时间（已有的过期时间保留）
	 */
	public synchronized void push(String key, Object value) {
		// Calling liveEntry first means a push onto an expired key starts a fresh entry with no
		// expiry instead of reviving the old values.
		Entry entry = liveEntry(key);
		if (entry == null) {
			entry = new Entry();
			entries.put(key, entry);
		}
		entry.values.addLast(new Holder(value));
	}

	/**
	 * 压入值并设置过期时间（秒），小于等于0时不过期
	 */
	public synchronized void push(String key, Object value, long expiry) {
		push(key, value);
		// Runs after push so the entry surely exists. It replaces any earlier expiry; expiry 60
		// gives now + 60000 ms.
		entries.get(key).expireAt = expiry > 0 ? System.currentTimeMillis() + expiry * 1000L : -1L;
	}

	/**
	 * 取最后压入的值，不存在或已过期返回null
	 */
	public synchronized Object getValue(String key) {
		Entry entry = liveEntry(key);
		if (entry == null || entry.values.isEmpty()) {
			return null;
		}
		return entry.values.peekLast().value;
	}

	public synchronized boolean exist(String key) {
		return liveEntry(key) != null;
	}

	public synchronized void delete(String key) {
		entries.remove(key);
	}

	/**
	 * 设置过期时间（秒），key不存在时不做处理；小于等于0时取消过期
	 */
	public synchronized boolean expire(String key, int seconds) {
		Entry entry = liveEntry(key);
		if (entry == null) {
			return false;
		}
		entry.expireAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : -1L;
		return true;
	}

	/**
	 * 剩余存活时间（秒）：key不存在返回-2，未设过期时间返回-1
	 */
	public synchronized long ttl(String key) {
		Entry entry = liveEntry(key);
		if (entry == null) {
			return -2L;
		}
		if (entry.expireAt < 0) {
			return -1L;
		}
		long left = entry.expireAt - System.currentTimeMillis();
		// Rounds up to whole seconds: 1500 ms left gives 2 and 1 ms gives 1. A few ms past expiry
		// since liveEntry ran truncates to 0.
		return (left + 999L) / 1000L;
	}

	/**
	 * 清理已过期的key
	 */
	public synchronized void clean() {
		long now = System.currentTimeMillis();
		for (Iterator<Entry> it = entries.values().iterator(); it.hasNext();) {
			if (it.next().isExpired(now)) {
				it.remove();
			}
		}
	}

	private Entry liveEntry(String key) {
		Entry entry = entries.get(key);
		if (entry != null && entry.isExpired(System.currentTimeMillis())) {
			entries.remove(key);
			return null;
		}
		return entry;
	}

	private static class Entry {
		private final Deque<Holder> values = new ArrayDeque<Holder>();
		private long expireAt = -1L;

		private boolean isExpired(long now) {
			return expireAt >= 0 && expireAt <= now;
		}
	}

	/** ArrayDeque不接受null，值由此包装 */
	private static class Holder {
		private final Object value;

		private Holder(Object value) {
			this.value = value;
		}
	}
}

/*
 * Splits sizes into five inclusive bands and charges each timing to the first band containing the
 * size.
 */
package com.wellebex.jres.common.share.event.pack;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 按包大小分段的打包/解包耗时统计
 */
public class PackStatItems {

	/** 各统计段的起点（字节），最后一段到Integer.MAX_VALUE */
	private static final int[] RANGE_STARTS = { 0, 1024, 10 * 1024, 100 * 1024, 1024 * 1024 };

	private final Set<PackStatItem> packStats;

	public PackStatItems() {
		Set<PackStatItem> items = new LinkedHashSet<PackStatItem>();
		for (int i = 0; i < RANGE_STARTS.length; i++) {
			// Each band ends one byte before the next one starts: 0-1023, 1024-10239,
			// 10240-102399, 102400-1048575, and 1048576 up to Integer.MAX_VALUE. A size of 2048
			// therefore lands in the second band.
			int end = i + 1 < RANGE_STARTS.length ? RANGE_STARTS[i + 1] - 1 : Integer.MAX_VALUE;
			items.add(new PackStatItem(RANGE_STARTS[i], end));
		}
		packStats = Collections.unmodifiableSet(items);
	}

	/**
	 * 记一次打包或解包
	 * 
	 * @param size
	 *            包大小（字节）
	 * @param time
	 *            耗时（微秒）
	 */
	public void add(int size, long time) {
		for (PackStatItem item : packStats) {
			if (item.contains(size)) {
				item.add(time);
				return;
			}
		}
	}

	public void reset() {
		for (PackStatItem item : packStats) {
			item.reset();
		}
	}

	public Set<PackStatItem> getPackStats() {
		return packStats;
	}
}

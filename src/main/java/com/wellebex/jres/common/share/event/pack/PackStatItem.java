/*
 * Accumulates the total time and the number of calls for sizes inside an inclusive byte range; the
 * average is getPackStatTime() / getTimes(). Access is synchronized because one item serves every
 * pack of its format.
 */
package com.wellebex.jres.common.share.event.pack;

/**
 * 一个包大小范围[startRange,endRange]（字节）内的打包或解包耗时统计
 */
public class PackStatItem {

	private final int startRange;

	private final int endRange;

	/** 累计耗时（微秒） */
	private long packStatTime;

	/** 次数 */
	private long times;

	public PackStatItem(int startRange, int endRange) {
		this.startRange = startRange;
		this.endRange = endRange;
	}

	public boolean contains(int size) {
		return size >= startRange && size <= endRange;
	}

	synchronized void add(long time) {
		packStatTime += time;
		times++;
	}

	synchronized void reset() {
		packStatTime = 0;
		times = 0;
	}

	public int getStartRange() {
		return startRange;
	}

	public int getEndRange() {
		return endRange;
	}

	public synchronized long getPackStatTime() {
		return packStatTime;
	}

	public synchronized long getTimes() {
		return times;
	}
}

/*
 * Spreads elements over a growing set of bounded queues, sending each one to the least-loaded
 * queue found by a rotating scan, and keeps rejection counts for each queue. newQueue appends to
 * the queues, rejectCounts and firstRejectTime lists together, so they stay index-aligned.
 * currentShortestQueue feeds both save methods, and currentLongestQueue answers the opposite query
 * with the same rotating start. After notifyToStop both save methods return false.
 */
package com.wellebex.jres.common.share.pool;

import com.wellebex.jres.interfaces.share.queue.Queue;

import java.util.ArrayList;
import java.util.List;

public class BlockingQueuePool<E> {

	/**
	 * 上一次使用的最短队列序号
	 */
	private volatile int lastShortestQueue = 0;

	/**
	 * 上一次使用的最长队列序号
	 */
	private volatile int lastLongestQueue = 0;

	/**
	 * 当前是否可以工作
	 */
	private volatile boolean isWork = true;

	/**
	 * 当前队列数
	 */
	private int queueCount = 0;

	/**
	 * 队列列表
	 */
	private final List<Queue<E>> queues = new ArrayList<Queue<E>>();

	/**
	 * 丢弃数量
	 */
	private final List<Long> rejectCounts = new ArrayList<Long>();

	/**
	 * 最先被拒绝时间
	 */
	private final List<Long> firstRejectTime = new ArrayList<Long>();

	/**
	 * Scans every queue starting just after the last choice, so ties rotate: with 3 queues and a
	 * last choice of 1 the order is 2, 0, 1. An empty queue ends the scan at once; otherwise the
	 * first smallest wins. With no queues it returns -1, and the next scan then starts at 0.
	 */
	public int currentShortestQueue() {
		int min = Integer.MAX_VALUE;
		int queueNo = -1;
		int currentQueueSize = 0;
		int queueCount = this.queueCount;
		int lastShortestQueue = this.lastShortestQueue;
		for (int i = 1; i <= queueCount; i++) {
			int index = (i + lastShortestQueue) % queueCount;
			Queue<E> queue = queues.get(index);
			currentQueueSize = queue.size();
			if (currentQueueSize == 0) {
				queueNo = index;
				break;
			}
			if (currentQueueSize < min) {
				min = currentQueueSize;
				queueNo = index;
			}
		}
		this.lastShortestQueue = queueNo;
		return queueNo;
	}

	/**
	 * Picks the first largest non-empty queue in the same rotating order; -1 means every queue is
	 * empty, and the last choice is then kept.
	 */
	public int currentLongestQueue() {
		int min = 0;
		int queueNo = -1;
		int queueCount = this.queueCount;
		int lastLongestQueue = this.lastLongestQueue;
		for (int i = 1; i <= queueCount; i++) {
			int index = (i + lastLongestQueue) % queueCount;
			Queue<E> queue = queues.get(index);
			int currentQueueSize = queue.size();
			if (currentQueueSize > min) {
				min = currentQueueSize;
				queueNo = index;
			}
		}
		if (queueNo != -1) {
			this.lastLongestQueue = queueNo;
		}
		return queueNo;
	}

	public Queue<E> newQueue(int queueSize) {
		Queue<E> queue = QueueService.createQueue(queueSize);
		queues.add(queue);
		rejectCounts.add(0L);
		firstRejectTime.add(0L);
		queueCount++;
		return queue;
	}

	public Queue<E> getQueue(int index) {
		if (index < 0 || index >= queueCount) {
			return null;
		}
		return queues.get(index);
	}

	public boolean saveToQueue(E element) {
		boolean result = false;
		if (isWork) {
			int queueNo = currentShortestQueue();
			if (queueNo == -1) {
				return false;
			}
			Queue<E> queue = queues.get(queueNo);
			result = queue.offer(element);
			if (result == false) {
				// Locking the chosen queue keeps two threads rejected on it from losing a count; a
				// firstRejectTime of 0 means no rejection has been recorded yet.
				synchronized (queue) {// 保持同步
					long recount = rejectCounts.get(queueNo);
					rejectCounts.set(queueNo, recount + 1);
					long reTime = firstRejectTime.get(queueNo);
					if (reTime == 0) {
						firstRejectTime.set(queueNo, System.nanoTime());
					}
				}
			}
		}
		return result;
	}

	public boolean trySaveToQueue(E element) {
		boolean result = false;
		if (isWork) {
			int queueNo = currentShortestQueue();
			if (queueNo == -1) {
				return false;
			}
			Queue<E> queue = queues.get(queueNo);
			// Picks the queue the same way as saveToQueue, but a rejection is not counted.
			result = queue.offer(element);
		}
		return result;
	}

	public void notifyToStop() {
		isWork = false;// 通知停止工作
	}

	/**
	 * @return the rejectCounts
	 */
	public List<Long> getRejectCounts() {
		return rejectCounts;
	}

	/**
	 * @return the firstRejectTime
	 */
	public List<Long> getFirstRejectTime() {
		return firstRejectTime;
	}

	/**
	 * @return the size
	 */
	public int size() {
		return queues.size();
	}
}

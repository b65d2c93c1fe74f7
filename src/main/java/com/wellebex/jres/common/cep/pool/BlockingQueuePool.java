/*
 * Holds a growing list of bounded queues and routes each saved element to the shortest one.
 * Per-queue reject counts and first-reject times are kept in parallel lists with the same indexes
 * as the queues. Scans for the shortest and longest queue start just after the queue chosen last
 * time, so ties rotate across queues. start empties everything, so queues must be added with
 * newQueue after it, and notifyToStop makes saveToQueue refuse every element.
 */
package com.wellebex.jres.common.cep.pool;

import java.util.ArrayList;
import java.util.List;

public class BlockingQueuePool<E> {
	private volatile int lastShortestQueue = 0;
	private volatile int lastLongestQueue = 0;
	private volatile boolean isWork = true;

	private int queueCount = 0;

	private final List<Queue<E>> queues = new ArrayList<Queue<E>>();
	private final List<Long> rejectCounts = new ArrayList<Long>();
	private final List<Long> firstRejectTime = new ArrayList<Long>();

	public int currentShortestQueue() {
		int min = Integer.MAX_VALUE;
		int queueNo = -1;
		int currentQueueSize = 0;
		final int queueCount = this.queueCount;
		final int lastShortestQueue = this.lastShortestQueue;
		for (int i = 1; i <= queueCount; i++) {
			// With 3 queues of sizes 2, 1, 1 and lastShortestQueue 0, the scan visits 1, 2, 0 and
			// keeps queue 1, because only a strictly smaller size replaces the choice.
			int index = (i + lastShortestQueue) % queueCount;
			Queue<E> queue = queues.get(index);
			currentQueueSize = queue.size();
			// 找到空队列直接退出
			if (currentQueueSize == 0) {
				queueNo = index;
				break;
			} else if (currentQueueSize < min) {
				min = currentQueueSize;
				queueNo = index;
			}
		}
		// With no queues the loop never runs and -1 is stored, so the next scan starts at index 0.
		this.lastShortestQueue = queueNo;
		return queueNo;
	}

	public int currentLongestQueue() {
		int min = 0;
		int queueNo = -1;
		final int queueCount = this.queueCount;
		final int lastLongestQueue = this.lastLongestQueue;
		for (int i = 1; i <= queueCount; i++) {
			int index = (i + lastLongestQueue) % queueCount;
			Queue<E> queue = queues.get(index);
			int currentQueueSize = queue.size();
			if (currentQueueSize > min) {
				min = currentQueueSize;
				queueNo = index;
			}
		}
		// -1 means every queue is empty, and the previous starting point is kept.
		if (queueNo != -1)
			this.lastLongestQueue = queueNo;
		return queueNo;
	}

	public Queue<E> newQueue(int queueSize) {
		Queue<E> queue = QueueService.createQueue(queueSize);
		queues.add(queue);
		rejectCounts.add(0l);
		firstRejectTime.add(0l);
		queueCount++;
		return queue;
	}

	public Queue<E> getQueue(int index) {
		if (index < 0 || index >= queueCount)
			return null;
		return queues.get(index);
	}

	public boolean saveToQueue(E element) {
		boolean result = false;
		if (isWork) {
			int queueNo = currentShortestQueue();
			if (queueNo == -1)
				return false;
			Queue<E> queue = queues.get(queueNo);

			result = queue.offer(element);
			if (!result) {
				synchronized (queue) {
					// Counts are updated under the queue's monitor, so concurrent rejections on
					// the same queue don't lose increments. The first-reject time stays set until
					// resetStatistics.
					long recount = rejectCounts.get(queueNo);
					rejectCounts.set(queueNo, recount + 1);
					long reTime = firstRejectTime.get(queueNo);
					if (reTime == 0)
						firstRejectTime.set(queueNo, System.currentTimeMillis());
				}
			}
		}

		return result;
	}

	public synchronized void start() {
		clear();
		isWork = true;
	}

	public synchronized void notifyToStop() {
		isWork = false;
	}

	protected void clear() {
		queues.clear();
		rejectCounts.clear();
		firstRejectTime.clear();
		lastShortestQueue = 0;
		lastLongestQueue = 0;
		queueCount = 0;
	}

	public List<Long> getRejectCounts() {
		return rejectCounts;
	}

	public List<Long> getFirstRejectTime() {
		return firstRejectTime;
	}

	public int size() {
		return queues.size();
	}

	public int getQueueCount() {
		return queueCount;
	}

	public synchronized void resetStatistics() {
		int queueCount = this.queueCount;
		for (int i = 0; i < queueCount; i++) {
			rejectCounts.set(i, 0l);
			firstRejectTime.set(i, 0l);
		}
	}
}

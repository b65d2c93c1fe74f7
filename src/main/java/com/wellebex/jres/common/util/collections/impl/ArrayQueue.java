/*
 * A bounded ring-buffer queue over a fixed array, with its state guarded by the instance monitor.
 * add and offer write at queueTail and wake waiting takers. poll, remove and the take methods read
 * from queueHead, and each index wraps to 0 at maxSize. take waits until at least minCount
 * elements are present, optionally up to a timeout, and then drains them all. unblock releases
 * current waiters through _reset, which the last waiter to leave clears.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.Queue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * @brief 基于数组的环形队列
 * @ingroup CollectionsModule
 * @param <T>
 */
public class ArrayQueue<T> implements Queue<T> {

	/**
	 * queueHead and queueTail are equal both when the queue is empty and when it is full, so size
	 * decides which.
	 */
	int queueHead = 0;
	int queueTail = 0;// 尾部
	int size = 0;
	int maxSize;
	T[] queues;

	public ArrayQueue(int maxSize) {
		this.maxSize = maxSize;
		queues = (T[]) new Object[maxSize];
	}

	public synchronized int getSize() {
		return size;
	}

	public synchronized int getMaxSize() {
		return maxSize;
	}

	@Override
	public synchronized boolean add(T obj) {
		if (size == maxSize) {
			return false;
		}
		// For example, with maxSize 3 and queueTail 2, slot 2 is filled and queueTail wraps to 0.
		queues[queueTail++] = obj;
		size++;
		if (queueTail == maxSize)
			queueTail = 0;
		// 唤醒等待元素的take调用
		this.notifyAll();
		return true;
	}

	@Override
	public synchronized T poll() {
		if (size == 0)
			return null;

		T t = queues[queueHead];
		queues[queueHead] = null;
		queueHead++;
		size--;
		if (queueHead == maxSize)// 横穿
		{
			queueHead = 0;
		}
		return t;
	}

	@Override
	public synchronized T element() {
		if (size == 0)
			throw new NoSuchElementException();
		return queues[queueHead];
	}

	@Override
	public synchronized boolean offer(T t) {
		return add(t);
	}

	@Override
	public synchronized T peek() {
		if (size == 0)
			return null;
		return queues[queueHead];
	}

	@Override
	public synchronized T remove() {
		if (size == 0)
			throw new NoSuchElementException();
		return poll();
	}

	public synchronized void clear() {
		size = 0;
		queueHead = 0;
		queueTail = 0;
		for (int i = 0; i < maxSize; i++)
			queues[i] = null;
	}

	public synchronized boolean isEmpty() {
		return size == 0;
	}

	public synchronized int size() {
		return size;
	}

	public List<T> take() {
		return take(1);
	}

	public synchronized List<T> take(int minCount) {
		_waiting++;

		// Rechecks after each wake, because an add that leaves size below minCount also wakes this
		// thread.
		while (size < minCount && !_reset) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}

		// Drains everything present, which can be more than minCount.
		List<T> list = new ArrayList<T>(size);

		while (size > 0) {
			T t = queues[queueHead];
			queues[queueHead] = null;
			queueHead++;
			size--;
			if (queueHead == maxSize)// 横穿
			{
				queueHead = 0;
			}
			list.add(t);
		}

		_waiting--;

		if (_waiting == 0) {
			_reset = false;
		}

		return list;
	}

	public List<T> take(long timeout) {
		return take(1, timeout);
	}

	public synchronized List<T> take(int minCount, long timeout) {
		if (timeout <= 0) {
			return take(minCount);
		}

		_waiting++;

		long nanoTimeout = timeout;
		// nonce is the deadline in milliseconds, and the remaining wait is recomputed from it
		// after each wake.
		long nonce = System.currentTimeMillis() + nanoTimeout;
		while (size < minCount && nanoTimeout > 0 && !_reset) {
			try {
				this.wait(nanoTimeout);
			} catch (InterruptedException e) {
			}
			nanoTimeout = nonce - System.currentTimeMillis();
		}

		List<T> list = new ArrayList<T>(size);
		while (size > 0) {
			T t = queues[queueHead];
			queues[queueHead] = null;
			queueHead++;
			size--;

			if (queueHead == maxSize) {
				queueHead = 0;
			}
			list.add(t);
		}

		_waiting--;

		if (_waiting == 0) {
			_reset = false;
		}

		return list;
	}

	public synchronized void unblock() {
		// With no waiter the flag is not set, so a later take still blocks.
		if (_waiting > 0) {
			_reset = true;
			this.notifyAll();
		}
	}

	private boolean _reset = false;

	private int _waiting = 0;
}

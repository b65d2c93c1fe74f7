/*
 * A bounded ring buffer where two semaphores count slots: offer takes an empty permit, stores the
 * element under putLock, then releases a full permit and wakes any thread waiting on this queue's
 * monitor, while poll takes a full permit, removes the element under takeLock, then releases an
 * empty permit. Puts and takes use separate locks, so a producer and a consumer can run at once.
 * The semaphores keep a take from ever reaching an unfilled slot. Untimed calls return at once
 * when no permit is free, and timed calls wait up to the timeout.
 */
package com.wellebex.jres.common.share.queue;

import com.wellebex.jres.interfaces.share.queue.Queue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 一个基于信号量的线程安全队列
 * 
 * 
 * @param <E>
 *            队列元素
 */
public class SemaphoreQueue<E> implements Queue<E> {

	/**
	 * Advances a ring index and wraps it to 0 at the end of the array, so with length 4, inc(3)
	 * gives 0; with capacity 0 no permit is ever granted, so it is never reached.
	 */
	final int inc(int i) {
		return (++i == this.items.length) ? 0 : i;
	}

	private final E[] items;
	private int takeIndex;
	private byte[] takeLock = new byte[0];
	private int putIndex;
	private byte[] putLock = new byte[0];
	// 队列容量
	private final int capacity;

	// 信号量：full 为已占用的位置数，empty 为空闲的位置数
	private final Semaphore full;
	private final Semaphore empty;
	private final Semaphore mutex;

	private void insert(E x) {
		synchronized (this.putLock) {
			items[putIndex] = x;
			putIndex = inc(putIndex);
		}
	}

	private E extract() {
		final E[] items = this.items;
		E x;
		synchronized (takeLock) {
			x = items[takeIndex];
			items[takeIndex] = null;
			takeIndex = inc(takeIndex);
		}

		return x;
	}

	public SemaphoreQueue(int capacity) {
		this(capacity, false);
	}

	public SemaphoreQueue(int capacity, boolean fair) {

		if (capacity < 0) {
			throw new IllegalArgumentException(
					"capacity should be equal to or greater than 0");
		}
		this.items = (E[]) new Object[capacity];
		this.full = new Semaphore(0);
		// Empty starts with every slot free and full with none; between operations the two permit
		// counts add up to capacity.
		this.empty = new Semaphore(capacity);
		this.mutex = new Semaphore(1);
		this.capacity = capacity;
	}

	@Override
	public boolean offer(E o) {
		if (o == null) {
			throw new NullPointerException();
		}
		// The empty permit is taken before insert, so the slot is reserved before putIndex moves
		// and no two producers can overrun a slot a consumer has not yet freed.
		if (this.empty.tryAcquire()) {
			try {
				insert(o);
				return true;
			} finally {
				this.full.release();
				synchronized (this) {
					this.notifyAll();
				}
			}
		}
		return false;
	}

	@Override
	public boolean offer(E o, long timeout, TimeUnit unit)
			throws InterruptedException {
		if (o == null) {
			throw new NullPointerException();
		}
		if (this.empty.tryAcquire(timeout, unit)) {
			try {
				insert(o);
				return true;
			} finally {
				this.full.release();
				synchronized (this) {
					this.notifyAll();
				}
			}
		}
		return false;
	}

	@Override
	public E poll() {

		if (this.full.tryAcquire()) {
			try {
				return extract();
			} finally {
				// The empty permit is returned only after extract has nulled the slot, so a
				// producer cannot reuse it early.
				this.empty.release();
			}
		}
		return null;
	}

	@Override
	public E poll(long timeout, TimeUnit unit) throws InterruptedException {

		if (this.full.tryAcquire(timeout, unit)) {
			try {
				return extract();
			} finally {
				this.empty.release();
			}
		}
		return null;
	}

	@Override
	public int size() {
		// Derived from free permits, e.g. capacity 10 with 3 free permits gives 7; an offer counts
		// as soon as it takes its permit, before its element is stored.
		return capacity - this.empty.availablePermits();
	}

	@Override
	public int capacity() {
		return this.capacity;
	}
}

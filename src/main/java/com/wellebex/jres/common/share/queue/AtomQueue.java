package com.wellebex.jres.common.share.queue;

import com.wellebex.jres.interfaces.share.queue.Queue;

import java.util.concurrent.TimeUnit;

/**
 *
 * 一个线程安全的队列类
 *
 * @param <E> 队列元素
 * 
 */
public class AtomQueue<E> implements Queue<E> {

	/**
	 * Advances a ring index, wrapping to 0 at the array end. With length 4, inc(3) gives 0 and
	 * inc(1) gives 2.
	 */
	final int inc(int i) {
		return (++i == this.items.length) ? 0 : i;
	}

	private final E[] items;
	/** items index for next take, poll or remove */
	private transient int takeIndex;
	/** items index for next put, offer, or add */
	private transient int putIndex;
	/** Number of items in the queue */
	private int count;
	private final byte[] lock = new byte[0];
	private int capacity;

	/**
	 * Callers must hold lock and have checked count is below items.length, or an unread slot is
	 * overwritten.
	 */
	private void insert(E x) {
		items[putIndex] = x;
		putIndex = inc(putIndex);
		++count;
	}

	/**
	 * Extracts element at current take position and advances. Call
	 * only when holding lock.
	 */
	private E extract() {
		final E[] items = this.items;
		E x = items[takeIndex];
		// Clears the slot so the queue holds no reference to a taken element.
		items[takeIndex] = null;
		takeIndex = inc(takeIndex);
		--count;
		return x;
	}

	public AtomQueue(int capacity) {
		this(capacity, false);
	}

	public AtomQueue(int capacity, boolean fair) {

		if (capacity < 0) {
			throw new IllegalArgumentException(
					"capacity should be equal to or greater than 0");
		}
		// A capacity of 0 is accepted; every offer then returns false because count always equals
		// items.length.
		this.items = (E[]) new Object[capacity];
		this.capacity = capacity;
	}

	@Override
	public boolean offer(E o) {
		if (o == null) {
			throw new NullPointerException();
		}

		synchronized (lock) {
			if (count == items.length) {
				return false;
			} else {
				insert(o);
				// Waiters on this queue's own monitor are woken after each successful insert;
				// notifyAll needs that monitor held.
				synchronized (this) {
					this.notifyAll();
				}
				return true;
			}
		}
	}

	/**
	 * The timeout is ignored and the call never waits; it behaves exactly like offer(o).
	 */
	@Override
	public boolean offer(E o, long timeout, TimeUnit unit)
			throws InterruptedException {
		return this.offer(o);
	}

	@Override
	public E poll() {
		final byte[] lock = this.lock;
		synchronized (lock) {
			if (count == 0) {
				return null;
			} else {
				E x = extract();
				return x;
			}
		}
	}

	/**
	 * The timeout is ignored; returns null at once when empty.
	 */
	@Override
	public E poll(long timeout, TimeUnit unit)
			throws InterruptedException {
		return this.poll();
	}

	@Override
	public int size() {
		// Read without the lock, so the value may lag behind concurrent offers and polls.
		return this.count;
	}

	@Override
	public int capacity() {
		return this.capacity;

	}

}

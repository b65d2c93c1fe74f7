/*
 * Bounded ring-buffer queue in which every offer and poll runs under one shared lock object, so
 * inserts and removals never overlap. Items sit in a fixed array, and putIndex and takeIndex chase
 * each other around it while count tracks how many slots are filled. The timed variants do not
 * wait: they return at once, just like the untimed ones.
 */
package com.wellebex.jres.common.cep.queue;

import com.wellebex.jres.common.cep.pool.Queue;

import java.util.concurrent.TimeUnit;

public class AtomQueue<E> implements Queue<E> {
	
	private final E[] items;
	
	private transient int takeIndex;
	
	private transient int putIndex;
	
	private int count;
	
	private final byte[] lock = new byte[0];
	
	private int capacity;
	
	/**
	 * Advances a ring index and wraps to 0 at the array end; with length 4, inc(3) gives 0.
	 */
	final int inc(int i) {
		return (++i == items.length) ? 0 : i;
	}

	private void insert(E x) {
		items[putIndex] = x;
		putIndex = inc(putIndex);
		++count;
	}

	private E extract() {
		final E[] items = this.items;
		E x = items[takeIndex];
		// Clearing the slot drops the queue's reference, so the taken element can be garbage
		// collected.
		items[takeIndex] = null;
		takeIndex = inc(takeIndex);
		--count;
		return x;
	}
	
	@SuppressWarnings("unchecked")
	public AtomQueue(int capacity) {
		this(capacity, false);
	}
	
	@SuppressWarnings("unchecked")
	public AtomQueue(int capacity, boolean fair) {
		if(capacity < 0)
			throw new IllegalArgumentException("capacity should be equal to or greater than 0");
		this.items = (E[]) new Object[capacity];
		this.capacity =  capacity;
	}

	@Override
	public boolean offer(E o) {
		if (o == null) throw new NullPointerException();
		synchronized(lock) {
			// A full queue rejects the element instead of blocking; with capacity 0, every offer
			// returns false.
			if (count == items.length) return false;
				insert(o);
				// Wakes threads waiting on this queue's own monitor, which is a different object
				// from lock.
				synchronized(this) {
					notifyAll();
				}
				return true;
			}
	}

	@Override
	public boolean offer(E o, long timeout, TimeUnit unit)
			throws InterruptedException {
		return offer(o);
	}

	@Override
	public E poll() {
		final byte[] lock = this.lock;
		synchronized(lock) {
			if (count == 0) return null;
				E x = extract();
				return x;
		}
	}

	@Override
	public E poll(long timeout, TimeUnit unit) throws InterruptedException {
		return poll();
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public int capacity() {
		return capacity;
	}
	
}

/*
 * An unbounded queue built on ConcurrentLinkedQueue that adds blocking batch takes. offer wakes
 * any thread waiting in take on this object's monitor. take blocks until at least minCount
 * elements are present, or the optional timeout runs out, and then polls out everything. unblock
 * sets _reset to release the waiters, and the last waiter to leave clears it.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.Queue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LinkedQueueImpl<T> extends ConcurrentLinkedQueue<T> implements Queue<T> {
	private static final long serialVersionUID = 1L;

	/** Wakes the takes waiting for more elements. */
	@Override
	public boolean offer(T t) {
		boolean added = super.offer(t);
		synchronized (this) {
			notifyAll();
		}
		return added;
	}

	@Override
	public List<T> take() {
		return take(1);
	}

	@Override
	public synchronized List<T> take(int minCount) {
		_waiting++;

		while (super.size() < minCount && !_reset) {
			try {
				// offer and unblock notify on this object's monitor
				this.wait();
			} catch (InterruptedException e) {
			}
		}

		List<T> list = new ArrayList<T>(size());
		// Elements are polled one by one, so one added meanwhile is taken now or stays for the next take.
		T t;
		while ((t = poll()) != null) {
			list.add(t);
		}

		_waiting--;

		if (_waiting == 0) {
			_reset = false;
		}

		return list;
	}

	@Override
	public List<T> take(long timeout) {
		return take(1, timeout);
	}

	@Override
	public synchronized List<T> take(int minCount, long timeout) {
		if (timeout <= 0) {
			return take(minCount);
		}
		_waiting++;

		long nanoTimeout = timeout;
		// nonce is the deadline in milliseconds; a wake that comes before minCount is reached
		// waits only for the time left.
		long nonce = System.currentTimeMillis() + nanoTimeout;
		while (size() < minCount && nanoTimeout > 0 && !_reset) {
			try {
				this.wait(nanoTimeout);
			} catch (InterruptedException e) {
			}
			nanoTimeout = nonce - System.currentTimeMillis();
		}

		List<T> list = new ArrayList<T>();
		T t;
		while ((t = poll()) != null) {
			list.add(t);
		}

		_waiting--;

		if (_waiting == 0) {
			_reset = false;
		}

		return list;
	}

	@Override
	public synchronized void unblock() {
		// Sets _reset even when no take is waiting, so the next take returns at once with whatever
		// is present and then clears the flag.
		_reset = true;
		notifyAll();
	}

	private boolean _reset = false;

	private int _waiting = 0;
}

package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.Queue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Adds batch take() methods to ConcurrentLinkedQueue, which on its own never blocks.
 */
public class LinkedQueueImpl<T> extends ConcurrentLinkedQueue<T> implements Queue<T> {
	private static final long serialVersionUID = 1L;

	@Override
	public List<T> take() {
		return take(1);
	}

	@Override
	public List<T> take(int minCount) {
		_waiting++;

		while (super.size() < minCount && !_reset) {
			try {
				// wait() requires holding this object's monitor, and this method is not
				// synchronized.
				this.wait();
			} catch (InterruptedException e) {
			}
		}

		List<T> list = new ArrayList<T>(size());
		// The snapshot and the following clear() are separate steps; elements added between them
		// are dropped.
		T[] arr = (T[]) super.toArray();
		for (T t : arr) {
			list.add(t);
		}
		clear();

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
	public List<T> take(int minCount, long timeout) {
		if (timeout <= 0) {
			return take(minCount);
		}
		_waiting++;

		// The value is in milliseconds; the remaining time is recalculated after each wake-up.
		long nanoTimeout = timeout;
		long nonce = System.currentTimeMillis() + nanoTimeout;
		while (size() < minCount && nanoTimeout > 0 && !_reset) {
			try {
				this.wait(nanoTimeout);
			} catch (InterruptedException e) {
			}
			nanoTimeout = nonce - System.currentTimeMillis();
		}

		List<T> list = new ArrayList<T>();
		T[] arr = (T[]) super.toArray();
		for (T t : arr) {
			list.add(t);
		}
		clear();

		_waiting--;

		if (_waiting == 0) {
			_reset = false;
		}

		return list;
	}

	@Override
	public void unblock() {
	}

	private boolean _reset = false;

	private int _waiting = 0;
}

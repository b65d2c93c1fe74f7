/*
 * Bounded ring-buffer queue coordinated by two counting semaphores: empty holds one permit per
 * free slot and full holds one per filled slot. A producer takes an empty permit, writes under
 * putLock and releases a full permit, and a consumer does the mirror steps under takeLock. Because
 * a permit guarantees a slot is ready before it is touched, producers and consumers use separate
 * locks and can run at the same time.
 */
package com.wellebex.jres.common.cep.queue;

import com.wellebex.jres.common.cep.pool.Queue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SemaphoreQueue<E> implements Queue<E>{
	
	private final E[] items;
	
	private int takeIndex;
	
	private byte[] takeLock = new byte[0];
	
	private int putIndex;
	
	private byte[] putLock = new byte[0];
	
	private final int capacity;
	
	private final Semaphore full;
	
	private final Semaphore empty;
	
	private final Semaphore mutex;
	
	final int inc(int i) {
		return (++i == items.length) ? 0 : i;
	}

	private void insert(E x) {
		synchronized(putLock){
			items[putIndex] = x;
			putIndex = inc(putIndex);
		}
			
	}

	private E extract() {
		final E[] items = this.items;
		E x;
		synchronized(takeLock){
			x = items[takeIndex];
			items[takeIndex] = null;
			takeIndex = inc(takeIndex);
		}
		return x;
	}
	
	@SuppressWarnings("unchecked")
	public SemaphoreQueue(int capacity) {
		this(capacity, false);
	}
	
	@SuppressWarnings("unchecked")
	public SemaphoreQueue(int capacity, boolean fair) {
		if(capacity < 0)
			throw new IllegalArgumentException("capacity should be equal to or greater than 0");
		
		this.items = (E[]) new Object[capacity];
		// Starts with no filled slots and capacity free slots, so polls find nothing until an
		// offer releases a full permit.
		this.full = new Semaphore(0);
		this.empty = new Semaphore(capacity);
		this.mutex = new Semaphore(1);
		this.capacity =  capacity;
	}

	@Override
	public boolean offer(E o) {
		if (o == null) throw new NullPointerException();
		
		if(empty.tryAcquire()){
			try{
				insert(o);
				return true;
			}finally{
				full.release();
				synchronized(this) {
					notifyAll();
				}
			}
		}else{
			return false;
		}
	}

	@Override
	public boolean offer(E o, long timeout, TimeUnit unit)
			throws InterruptedException {
		if (o == null) throw new NullPointerException();
		// Waits up to the given time for a free slot, whereas the untimed offer gives up at once.
		if(empty.tryAcquire(timeout, unit)){
			try{
				insert(o);
				return true;
			}finally{
				full.release();
				synchronized(this) {
					notifyAll();
				}
			}
		}else{
			return false;
		}
	}

	@Override
	public E poll() {
		if(full.tryAcquire()){
			try{
				E x = extract();
				return x;
			}finally{
				// The free-slot permit is returned only after extract, so the slot still counts as
				// used until it has been cleared.
				empty.release();
			}
		}else{
			return null;
		}
	}

	@Override
	public E poll(long timeout, TimeUnit unit) throws InterruptedException {
		if(full.tryAcquire(timeout,unit)){
			try{
				E x = extract();
				return x;
			}finally{
				empty.release();
			}
		}else{
			return null;
		}
	}

	@Override
	public int size() {
		// Size is derived from free-slot permits: with capacity 4 and one permit left, size is 4 -
		// 1 = 3.
		return capacity - empty.availablePermits();
	}
	
	@Override
	public int capacity() {
		return capacity;
	}
	
}

/*
 * Bounded queue contract for the pool: immediate and timed offer and poll, size and capacity.
 */
package com.wellebex.jres.common.cep.pool;

import java.util.concurrent.TimeUnit;

public interface Queue<E> {
	boolean offer(E e);

	boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException;

	E poll();

	E poll(long timeout, TimeUnit unit) throws InterruptedException;

	int size();

	int capacity();
}

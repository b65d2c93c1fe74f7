package com.wellebex.jres.common.util.collections;

import java.util.List;

/**
 * 队列：除常规的加入/取出外，可成批取走元素（可阻塞等待）
 */
public interface Queue<T> {

	/**
	 * Declares the same add and offer pair as java.util.Queue, but this type does not extend that
	 * interface.
	 */
	boolean add(T t);

	boolean offer(T t);

	/** 取出队首，队空返回null */
	T poll();

	/** 看队首，队空返回null */
	T peek();

	/** 看队首，队空抛NoSuchElementException */
	T element();

	/** 取出队首，队空抛NoSuchElementException */
	T remove();

	void clear();

	boolean isEmpty();

	int size();

	/** 取走当前所有元素（队空时阻塞等待） */
	List<T> take();

	/** 至少有minCount个元素时取走所有元素（阻塞等待） */
	List<T> take(int minCount);

	/** 取走当前所有元素，最多等待timeout毫秒 */
	List<T> take(long timeout);

	/** 至少有minCount个元素时取走所有元素，最多等待timeout毫秒 */
	List<T> take(int minCount, long timeout);

	/** 唤醒所有在take上等待的线程 */
	void unblock();
}

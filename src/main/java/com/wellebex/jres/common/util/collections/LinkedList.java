package com.wellebex.jres.common.util.collections;

/**
 * 链表：两端均可加入、查看、取出
 */
public interface LinkedList<E> {

	/**
	 * Uses the method names of java.util.Deque but does not extend it, so a Deque cannot be passed
	 * where this type is expected.
	 */
	void add(E e);

	void addFirst(E e);

	void addLast(E e);

	void clear();

	E getFirst();

	E getLast();

	void offer(E e);

	void offerFirst(E e);

	void offerLast(E e);

	E peek();

	E peekFirst();

	E peekLast();

	E poll();

	E pollFirst();

	E pollLast();

	E remove();

	E removeFirst();

	E removeLast();

	int size();
}

/*
 * A singly linked list built behind a fixed sentinel head node. head.next holds the first element
 * and tail the last, and tail equals head when the list is empty. Appends go through the
 * NodeSingly constructor, which attaches the new node after tail. Front inserts go in just after
 * head, and removals unlink head.next. The offer, peek, poll and get variants forward to these
 * methods and return null when nothing is stored. There is no synchronization.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.LinkedList;

/**
 * 单向链表，非线程安全。
 * 
 * @ingroup CollectionsModule
 * @param <E>
 */
public class LinkedListSingly<E> implements LinkedList<E> {
	int size;
	NodeSingly<E> head = new NodeSingly<E>();
	NodeSingly<E> tail = head;

	@Override
	public void add(E e) {
		tail = new NodeSingly<E>(e, tail);
		size++;
	}

	@Override
	public void addFirst(E e) {
		NodeSingly<E> n = new NodeSingly<E>(e);
		n.next = head.next;

		head.next = n;
		// The first node of an empty list is also its last, so tail has to follow it here.
		if (tail == head) {
			tail = n;
		}
		size++;
	}

	@Override
	public void addLast(E e) {
		add(e);
	}

	@Override
	public void clear() {
		head.next = null;
		tail = head;

		while (head.next != null) {
			NodeSingly<E> n = head.next();
			n.element = null;
			head.next = n.next;
		}

		size = 0;
	}

	@Override
	public E getFirst() {
		if (size == 0) {
			return null;
		}
		return head.next.element;
	}

	@Override
	public E getLast() {
		if (size == 0) {
			return null;
		}
		return tail.element;
	}

	@Override
	public void offer(E e) {
		add(e);
	}

	@Override
	public void offerFirst(E e) {
		addFirst(e);
	}

	@Override
	public void offerLast(E e) {
		addLast(e);
	}

	@Override
	public E peek() {
		return peekFirst();
	}

	@Override
	public E peekFirst() {
		if (size == 0) {
			return null;
		}
		return head.next.element;
	}

	@Override
	public E peekLast() {
		if (size == 0) {
			return null;
		}
		return tail.element;
	}

	@Override
	public E poll() {
		return remove();
	}

	@Override
	public E pollFirst() {
		return remove();
	}

	@Override
	public E remove() {
		if (size == 0) {
			return null;
		}

		NodeSingly<E> n = head.next;
		E e = n.element;

		head.next = n.next;
		n.clear();
		size--;

		// When the list becomes empty, tail must fall back to the sentinel, because the removed
		// node has been cleared.
		if (size == 0) {
			tail = head;
		}
		return e;
	}

	@Override
	public E removeFirst() {
		return remove();
	}

	@Override
	public int size() {
		return size;
	}

	public E pollLast() {
		return null;
	}

	public E removeLast() {
		return null;
	}
}

/*
 * A singly linked list with a permanent empty head node in front of the first element, so
 * head.next is the first node and tail is the last. When the list is empty, tail is head itself.
 * add appends through the NodeSingly constructor, which links the new node after tail; addFirst
 * inserts right after head; remove takes from the front. The offer, peek, poll and get variants
 * delegate to these, and reads on an empty list return null. Nothing is synchronized.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.LinkedList;

/**
 * 单向链表，非线程安全。
 * 
 * @ingroup CollectionsModule
 * @param <E>
 */
public class LinkedListImpl<E> implements LinkedList<E> {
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
		// Inserting into an empty list must also move tail; otherwise the next add would link
		// after head and replace this node.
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

		// Once the last node is gone, tail goes back to head so that appends link after the
		// sentinel again.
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

/*
 * A stack kept as a chain of nodes in which each node links to the one pushed before it, and root
 * is the top. push, pop, peek, clear and isEmpty synchronize on the instance. peek and pop throw
 * EmptyStackException when the stack is empty.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.Stack;

import java.util.EmptyStackException;

/**
 * 
 * 1 先进后出 2 基于链表 3 线程安全
 * 
 * @param <T>
 */
public class LinkedStack<T> implements Stack<T> {

	private class Node<T> {
		Node<T> previous = null;
		T value = null;

		public Node(Node<T> previous, T value) {
			this.previous = previous;
			this.value = value;
		}
	}

	private Node<T> root = null;

	public synchronized void clear() {
		while (root != null) {
			Node<T> previous = root.previous;
			root.previous = null;
			root = previous;
		}
	}

	public synchronized boolean isEmpty() {
		return root == null;
	}

	public synchronized T peek() throws EmptyStackException {
		if (this.root == null) {
			throw new EmptyStackException();
		}

		return root.value;
	}

	public synchronized T pop() throws EmptyStackException {
		if (this.root == null) {
			throw new EmptyStackException();
		}

		Node<T> previousNode = root.previous;

		T value = root.value;
		// Unlinks the popped node so it no longer references its value or the rest of the stack.
		this.root.previous = null;
		this.root.value = null;

		this.root = previousNode;
		return value;
	}

	public synchronized T push(T o) {
		Node<T> node = new Node<T>(root, o);
		this.root = node;
		return o;
	}

	@Override
	public int size() {
		throw new RuntimeException("未实现");
	}
}

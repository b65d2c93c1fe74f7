/*
 * A bounded stack over a fixed array, with every method synchronized on the instance. queueHead
 * counts the elements and is the next free slot. push returns null when the stack is full, and pop
 * and peek return null when it is empty.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.Stack;

/**
 * 线程安全栈
 * 
 * @param <T>
 */
public class ArrayStackImpl<T> implements Stack<T> {

	int queueHead = 0;// 一直为栈尾部，没有头
	int maxSize;
	T[] stacks;

	public ArrayStackImpl(int maxSize) {
		this.maxSize = maxSize;
		stacks = (T[]) new Object[maxSize];
	}

	@Override
	public synchronized boolean isEmpty() {
		return queueHead == 0;
	}

	public synchronized int maxSize() {
		return maxSize;
	}

	@Override
	public synchronized T peek() {
		if (queueHead == 0)
			return null;
		return stacks[queueHead - 1];
	}

	@Override
	public synchronized T pop() {
		if (queueHead == 0)
			return null;
		queueHead--;
		T t = stacks[queueHead];
		stacks[queueHead] = null;
		return t;
	}

	@Override
	public synchronized T push(T t) {
		if (queueHead == maxSize)
			return null;
		stacks[queueHead++] = t;
		return t;
	}

	public synchronized int search(T t) {
		for (int i = 0; i < queueHead; i++) {
			// Compares by identity rather than equals, and returns the index from the bottom,
			// where 0 is the first element pushed.
			if (stacks[i] == t) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public synchronized int size() {
		return queueHead;
	}

	@Override
	public synchronized void clear() {
		for (int i = 0; i < queueHead; i++)
			stacks[i] = null;
		queueHead = 0;
	}

}

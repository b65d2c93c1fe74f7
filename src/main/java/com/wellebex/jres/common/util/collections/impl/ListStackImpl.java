/*
 * A stack over an ArrayList whose last element is the top, so push and pop work at the end of the
 * list. pop and peek throw EmptyStackException on an empty stack. Nothing is synchronized.
 */
package com.wellebex.jres.common.util.collections.impl;

import com.wellebex.jres.common.util.collections.Stack;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

public class ListStackImpl<T> implements Stack<T> {

	@Override
	public T push(T o) {
		this._stack.add(o);
		return o;
	}

	@Override
	public T pop() {
		this.checkNotEmpty();
		// Removing the last index shifts no other elements.
		return this._stack.remove(this._stack.size() - 1);
	}

	@Override
	public T peek() {
		this.checkNotEmpty();
		return this._stack.get(this._stack.size() - 1);
	}

	private void checkNotEmpty() {
		if (this._stack.isEmpty()) {
			throw new EmptyStackException();
		}
	}

	@Override
	public boolean isEmpty() {
		return this._stack.isEmpty();
	}

	@Override
	public void clear() {
		this._stack.clear();
	}

	private final List<T> _stack = new ArrayList<T>();

	@Override
	public int size() {
		return this._stack.size();
	}

}

package com.wellebex.jres.common.util.collections;

/**
 * 后进先出的栈
 */
public interface Stack<T> {

	/** 压栈，返回压入的元素 */
	T push(T t);

	/** 弹出栈顶 */
	T pop();

	/** 看栈顶 */
	T peek();

	/**
	 * Empty behaviour differs by implementation: ArrayStackImpl returns null from pop and peek,
	 * while LinkedStack throws.
	 */
	boolean isEmpty();

	int size();

	void clear();
}

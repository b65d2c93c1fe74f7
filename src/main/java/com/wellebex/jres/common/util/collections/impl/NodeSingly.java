/*
 * A singly linked node holding one element and its successor; the two-argument constructor also
 * links itself after the given node, which must not be null.
 */
package com.wellebex.jres.common.util.collections.impl;

/**
 * Node on singly
 * 
 * @ingroup CollectionsModule
 * @param <E>
 */
class NodeSingly<E> {
	public NodeSingly() {
	}

	public NodeSingly(E e) {
		this.element = e;
	}

	public NodeSingly(E e, NodeSingly<E> node) {
		node.next = this;
		this.element = e;
	}

	public NodeSingly<E> next() {
		return this.next;
	}

	public E getElement() {
		return this.element;
	}

	public void clear() {
		this.element = null;
		this.next = null;
	}

	E element;
	NodeSingly<E> next;
}

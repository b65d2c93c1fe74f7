/*
 * Holds one object: each write replaces it, and get returns null before any write.
 */
package com.wellebex.jres.interfaces.share.socket;

public class SocketOut {
	private Object object;

	public void write(Object object) {
		this.object = object;
	}

	public Object get() {
		return object;
	}
}

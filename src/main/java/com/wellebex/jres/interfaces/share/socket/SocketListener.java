/*
 * Runnable base class whose start() runs run() on a new thread each call.
 */
package com.wellebex.jres.interfaces.share.socket;

public abstract class SocketListener implements Runnable {

	public void start() {
		new Thread(this).start();
	}
}

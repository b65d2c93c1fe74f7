/*
 * Base for the NIO server threads: start() runs init() on the caller's thread, then runs run() on
 * a new thread.
 */
package com.wellebex.jres.impl.t2channel.receiver.thread;

import com.wellebex.jres.impl.t2channel.socketChannel.T2SocketChannel;

public abstract class T2ServerThread_nio implements Runnable {

	public void start() {
		init();
		new Thread(this).start();
	}

	protected abstract void init();

	public abstract void stop();

	public abstract void register(T2SocketChannel channel);
	
	public abstract int size();
	
	public abstract boolean isServerListenerThread();

}

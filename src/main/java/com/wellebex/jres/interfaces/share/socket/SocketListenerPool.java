/*
 * Single-method contract that takes an NIO SocketChannel to register.
 */
package com.wellebex.jres.interfaces.share.socket;

import java.nio.channels.SocketChannel;

public interface SocketListenerPool {
	public void register(SocketChannel socketChannel);
}

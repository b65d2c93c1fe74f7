/*
 * Starts poolSize listener threads numbered from 1, the first also binding and accepting, and
 * spreads accepted channels across them by key count.
 */
package com.wellebex.jres.common.share.socket.nio;

import com.wellebex.jres.common.share.socket.SocketConfig;
import com.wellebex.jres.interfaces.share.socket.SocketListenerPool;

import java.nio.channels.SocketChannel;

/**
 * socket 处理线程池
 */
public class NioSocketListenerPool implements SocketListenerPool {
	private NioSocketListener[] listeners;

	public void start(SocketConfig config) {
		listeners = new NioSocketListener[config.getPoolSize()];
		for (int i = 0; i < listeners.length; i++) {
			if (i == 0) {
				listeners[i] = new NioSocketListener(config, this, i + 1, true);
			} else {
				listeners[i] = new NioSocketListener(config, this, i + 1);
			}
			listeners[i].start();
		}
	}

	public void register(SocketChannel sc) {
		NioSocketListener socketProcessor = getNioSocketListener();
		socketProcessor.register(sc);

	}

	private NioSocketListener getNioSocketListener() {
		int pointer = 0;
		int size = Integer.MAX_VALUE;
		// Returns the first listener with zero keys, else the one with fewest, keeping the
		// earliest on ties; with sizes 3, 1, 2 it picks index 1. The accepting listener always
		// counts its server key.
		for (int i = 0; i < listeners.length; i++) {
			int queueSize = listeners[i].size();
			if (queueSize == 0) {
				pointer = i;
				break;
			} else if (queueSize < size) {
				size = listeners[i].size();
				pointer = i;
			}
		}
		return listeners[pointer];
	}
}

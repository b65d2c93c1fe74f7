/*
 * Builds a config with an NIO event pool tied to it, and bind starts a listener pool whose first
 * thread binds the server address.
 */
package com.wellebex.jres.common.share.socket.nio;

import com.wellebex.jres.common.share.socket.SocketAcceptor;
import com.wellebex.jres.common.share.socket.SocketConfig;

import java.io.IOException;

public class NioSocketAcceptor extends SocketAcceptor {
	public NioSocketAcceptor() {
		config = new SocketConfig();
		config.setEventPool(new NioSocketEventPool(config));
		
	}
	
	@Override
	public void bind() throws IOException {
		new NioSocketListenerPool().start(config);
	}
}

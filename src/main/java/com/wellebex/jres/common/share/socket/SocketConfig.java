/*
 * Mutable settings shared by the acceptor, listener threads, sessions and event pool; values are
 * read when listeners and sessions are created, so they should be set before bind.
 */
package com.wellebex.jres.common.share.socket;

import com.wellebex.jres.interfaces.share.socket.SocketEventPool;
import com.wellebex.jres.interfaces.share.socket.filter.ProtocolCodecFilter;
import com.wellebex.jres.interfaces.share.socket.handler.SocketHandler;

import java.net.InetSocketAddress;

public class SocketConfig {
	/**
	 * Default capacity of each session's request buffer, passed to IoBuffer.allocate when a
	 * session is built.
	 */
	private int bufferSize = 4096;
	private SocketHandler handler;
	private ProtocolCodecFilter filter;
	private InetSocketAddress localAddress;
	private SocketEventPool eventPool;
	/**
	 * Default count of selector listener threads the listener pool starts; the first also accepts
	 * connections.
	 */
	private  int poolSize = 30; 
	
	
	public SocketEventPool getEventPool() {
		return eventPool;
	}
	public void setEventPool(SocketEventPool eventPool) {
		this.eventPool = eventPool;
	}
	public InetSocketAddress getLocalAddress() {
		return localAddress;
	}
	public void setLocalAddress(InetSocketAddress localAddress) {
		this.localAddress = localAddress;
	}
	public int getBufferSize() {
		return bufferSize;
	}
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}
	public SocketHandler getHandler() {
		return handler;
	}
	public void setHandler(SocketHandler handler) {
		this.handler = handler;
	}
	public ProtocolCodecFilter getFilter() {
		return filter;
	}
	public void setFilter(ProtocolCodecFilter filter) {
		this.filter = filter;
	}
	public int getPoolSize() {
		return poolSize;
	}
	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

}

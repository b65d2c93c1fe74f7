/*
 * Holds a charset decoder, buffer size, handler and codec filter; each setter stores its value as
 * given.
 */
package com.wellebex.jres.common.share.socket.nio;

import com.wellebex.jres.interfaces.share.socket.filter.ProtocolCodecFilter;
import com.wellebex.jres.interfaces.share.socket.handler.SocketHandler;

import java.nio.charset.CharsetDecoder;

public class NioSocketConfig {
	private CharsetDecoder decoder;
	/**
	 * No default here, so it stays 0 until set, unlike the 4096 default in SocketConfig.
	 */
	private int bufferSize;
	private SocketHandler handler;
	private ProtocolCodecFilter filter;

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public CharsetDecoder getDecoder() {
		return decoder;
	}

	public void setDecoder(CharsetDecoder decoder) {
		this.decoder = decoder;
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
	
	
}

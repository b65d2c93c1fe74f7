/*
 * Common contract for T2 socket channels, mirroring the java.nio SocketChannel operations plus TLS
 * hooks. Callers can therefore use a plain or a TLS-wrapped connection through one type. The
 * implementations here forward to a channel given through setSocketChannel.
 */
package com.wellebex.jres.impl.t2channel.socketChannel;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLContext;

public abstract class T2SocketChannel {
	/**
	 * Must be called before any other method; the implementations here hold no channel until then.
	 */
	public abstract void setSocketChannel(SocketChannel socketChannel);
	
	/**
	 * The plain implementation always returns false; the TLS one delegates to its wrapper.
	 */
	public abstract boolean tryTLS(SSLContext sslContext) throws IOException;

	public abstract int write(ByteBuffer src) throws IOException;

	public abstract int read(ByteBuffer dst) throws IOException;

	public abstract boolean isConnected();

	public abstract void close() throws IOException;

	public abstract SelectableChannel configureBlocking(boolean block) throws IOException;

	public abstract boolean connect(SocketAddress remote) throws IOException;

	public abstract boolean finishConnect() throws IOException;

	public abstract Socket socket();

	/**
	 * Always false for the plain implementation.
	 */
	public abstract boolean isInboundDone();

	public abstract SelectionKey register(Selector selector, int interestSet) throws ClosedChannelException;
}

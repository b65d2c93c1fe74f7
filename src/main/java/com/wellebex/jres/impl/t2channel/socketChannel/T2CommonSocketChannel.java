/*
 * Plain TCP variant of T2SocketChannel: every operation forwards to the java.nio SocketChannel
 * given in setSocketChannel, which must be called first. Its TLS hooks do nothing: tryTLS reports
 * false without any handshake, and isInboundDone is always false.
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

public class T2CommonSocketChannel extends T2SocketChannel {
	private SocketChannel commonSocketChannel;

	@Override
	public void setSocketChannel(SocketChannel socketChannel) {
		this.commonSocketChannel = socketChannel;
	}
	
	@Override
	@Deprecated
	public boolean tryTLS(SSLContext sslContext) throws IOException {
		// Returns false so callers see that no TLS session is set up on this channel.
		return false;
	}

	@Override
	public int write(ByteBuffer src) throws IOException {
		// Forwarded as is: in non-blocking mode the count may be less than the bytes remaining in
		// src, even 0.
		return commonSocketChannel.write(src);
	}

	@Override
	public int read(ByteBuffer dst) throws IOException {
		// Returns -1 at end of stream, as SocketChannel does.
		return commonSocketChannel.read(dst);
	}

	@Override
	public boolean isConnected() {
		return commonSocketChannel.isConnected();
	}

	@Override
	public void close() throws IOException {
		commonSocketChannel.close();
	}

	@Override
	public SelectableChannel configureBlocking(boolean block)
			throws IOException {
		return commonSocketChannel.configureBlocking(block);
	}

	@Override
	public boolean connect(SocketAddress remote) throws IOException {
		// In non-blocking mode this may return false; finishConnect then completes the connection.
		return commonSocketChannel.connect(remote);
	}

	@Override
	public boolean finishConnect() throws IOException {
		return commonSocketChannel.finishConnect();
	}

	@Override
	public Socket socket() {
		return commonSocketChannel.socket();
	}
	
	
	@Override
	@Deprecated
	public boolean isInboundDone() {
		// Always false, matching the plain channel's lack of a TLS layer.
		return false;
	}

	@Override
	public SelectionKey register(Selector selector, int interestSet)
			throws ClosedChannelException {
		return commonSocketChannel.register(selector, interestSet);
	}
}

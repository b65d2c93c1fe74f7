/*
 * TLS variant of T2SocketChannel. It forwards every operation, including tryTLS and isInboundDone,
 * to an SSLSocketChannel wrapper built around the raw java.nio SocketChannel. setSocketChannel
 * must be called before any other method.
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

public class T2SSLSocketChannel extends T2SocketChannel {
	private SSLSocketChannel sslSocketChannel;

	@Override
	public void setSocketChannel(SocketChannel socketChannel) {
		// Each call builds a new wrapper and replaces the previous one, so state held by the old
		// wrapper is not carried over.
		this.sslSocketChannel = new SSLSocketChannel(socketChannel);
	}
	
	@Override
	public boolean tryTLS(SSLContext sslContext) throws IOException {
		// The result and any handshake come from SSLSocketChannel using the given context.
		return sslSocketChannel.tryTLS(sslContext);
	}

	@Override
	public int write(ByteBuffer src) throws IOException {
		// Reads and writes go through the wrapper rather than the raw channel, so returned byte
		// counts are whatever the wrapper reports.
		return sslSocketChannel.write(src);
	}

	@Override
	public int read(ByteBuffer dst) throws IOException {
		return sslSocketChannel.read(dst);
	}

	@Override
	public boolean isConnected() {
		return sslSocketChannel.isConnected();
	}

	@Override
	public void close() throws IOException {
		sslSocketChannel.close();
	}

	@Override
	public SelectableChannel configureBlocking(boolean block)
			throws IOException {
		return sslSocketChannel.configureBlocking(block);
	}

	@Override
	public boolean connect(SocketAddress remote) throws IOException {
		return sslSocketChannel.connect(remote);
	}

	@Override
	public boolean finishConnect() throws IOException {
		return sslSocketChannel.finishConnect();
	}

	@Override
	public Socket socket() {
		return sslSocketChannel.socket();
	}

	@Override
	public boolean isInboundDone() {
		return sslSocketChannel.isInboundDone();
	}

	@Override
	public SelectionKey register(Selector selector, int interestSet)
			throws ClosedChannelException {
		// Registers through the wrapper, so the selection key comes from it.
		return sslSocketChannel.register(selector, interestSet);
	}
}

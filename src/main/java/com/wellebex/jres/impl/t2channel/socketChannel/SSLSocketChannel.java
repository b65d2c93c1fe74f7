/*
 * Gives a SocketChannel TLS through an SSLEngine, so callers read and write plaintext while
 * encrypted records cross the socket. The initiating side calls connect first, which selects
 * client mode. tryTLS then creates the engine and buffers and runs the handshake, and only after
 * that may read and write be used. Both go through wrap, unwrap, fill and flush, which share
 * netIn, netOut and appIn and leave each one flipped, with pending bytes between position and
 * limit.
 */
package com.wellebex.jres.impl.t2channel.socketChannel;

import java.io.EOFException;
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
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;

/**
 * 基于SSLEngine的SocketChannel：握手在tryTLS中完成，之后read/write收发的是解密/加密后的应用数据。
 * 经connect发起的连接以客户端模式握手，接收到的连接以服务端模式握手(要求客户端证书)。
 */
public class SSLSocketChannel {

	private final SocketChannel socketChannel;

	private SSLEngine engine;

	/** 发起连接的一端为客户端 */
	private boolean clientMode = false;

	/** 从网络读到、尚未解密的数据(读模式) */
	private ByteBuffer netIn;

	/** 已加密、尚未写出的数据(读模式) */
	private ByteBuffer netOut;

	/** 已解密、尚未交给调用方的数据(读模式) */
	private ByteBuffer appIn;

	public SSLSocketChannel(SocketChannel socketChannel) {
		this.socketChannel = socketChannel;
	}

	/**
	 * 建立TLS会话并完成握手，成功返回true
	 */
	public boolean tryTLS(SSLContext sslContext) throws IOException {
		engine = sslContext.createSSLEngine();
		// A channel on which connect was never called handshakes as the server and requires a
		// client certificate.
		engine.setUseClientMode(clientMode);
		if (!clientMode) {
			engine.setNeedClientAuth(true);
		}
		int netSize = engine.getSession().getPacketBufferSize();
		int appSize = engine.getSession().getApplicationBufferSize();
		netIn = ByteBuffer.allocate(netSize);
		// Flipping a new buffer leaves it empty in read mode, which is the state every helper
		// expects on entry.
		netIn.flip();
		netOut = ByteBuffer.allocate(netSize);
		netOut.flip();
		appIn = ByteBuffer.allocate(appSize);
		appIn.flip();
		engine.beginHandshake();
		handshake();
		return true;
	}

	private void handshake() throws IOException {
		HandshakeStatus hs = engine.getHandshakeStatus();
		while (hs != HandshakeStatus.FINISHED && hs != HandshakeStatus.NOT_HANDSHAKING) {
			switch (hs) {
			case NEED_WRAP:
				hs = wrap(ByteBuffer.allocate(0)).getHandshakeStatus();
				flush();
				break;
			case NEED_UNWRAP:
				SSLEngineResult result = unwrap();
				// Underflow means only part of a record is buffered, so more is read before
				// retrying. On a non-blocking socket fill may return 0, and the loop keeps
				// retrying until bytes arrive.
				if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
					if (fill() < 0) {
						throw new EOFException("connection closed during TLS handshake");
					}
				}
				hs = result.getHandshakeStatus();
				break;
			case NEED_TASK:
				Runnable task;
				// Delegated tasks run on the calling thread, which blocks until they finish.
				while ((task = engine.getDelegatedTask()) != null) {
					task.run();
				}
				hs = engine.getHandshakeStatus();
				break;
			default:
				throw new SSLException("unexpected handshake status " + hs);
			}
		}
		flush();
	}

	/** 加密src到netOut */
	private SSLEngineResult wrap(ByteBuffer src) throws IOException {
		// compact reopens netOut for writing behind the unsent bytes; the flip in finally restores
		// read mode even when the engine throws.
		netOut.compact();
		SSLEngineResult result;
		try {
			result = engine.wrap(src, netOut);
		} finally {
			netOut.flip();
		}
		return result;
	}

	/** 解密netIn到appIn */
	private SSLEngineResult unwrap() throws IOException {
		appIn.compact();
		SSLEngineResult result;
		try {
			result = engine.unwrap(netIn, appIn);
		} finally {
			appIn.flip();
		}
		// On overflow, appIn is replaced by a buffer holding its pending bytes plus room for one
		// more application buffer; the callers' loops then unwrap again.
		if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
			ByteBuffer larger = ByteBuffer.allocate(appIn.remaining() + engine.getSession().getApplicationBufferSize());
			larger.put(appIn);
			larger.flip();
			appIn = larger;
		}
		return result;
	}

	/** 从网络读数据到netIn，非阻塞模式下没有数据时返回0 */
	private int fill() throws IOException {
		if (!netIn.hasRemaining()) {
			netIn.clear();
		} else {
			netIn.compact();
		}
		// If the buffer is still full after compact, one partial record fills it, so it grows by
		// one packet size: capacity N becomes N plus that size, with the old bytes kept in front.
		if (!netIn.hasRemaining()) {
			ByteBuffer larger = ByteBuffer.allocate(netIn.capacity() + engine.getSession().getPacketBufferSize());
			netIn.flip();
			larger.put(netIn);
			netIn = larger;
		}
		int n;
		try {
			n = socketChannel.read(netIn);
		} finally {
			netIn.flip();
		}
		if (n == 0 && !socketChannel.isBlocking()) {
			Thread.yield();
		}
		return n;
	}

	/** 把netOut中的数据全部写出 */
	private void flush() throws IOException {
		while (netOut.hasRemaining()) {
			if (socketChannel.write(netOut) == 0) {
				Thread.yield();
			}
		}
	}

	public int write(ByteBuffer src) throws IOException {
		int before = src.remaining();
		while (src.hasRemaining()) {
			SSLEngineResult result = wrap(src);
			// Flushing after each wrap empties netOut, so replacing it on overflow drops no
			// ciphertext.
			flush();
			if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
				throw new ClosedChannelException();
			}
			if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
				netOut = ByteBuffer.allocate(netOut.capacity() + engine.getSession().getPacketBufferSize());
				netOut.flip();
			}
		}
		return before - src.remaining();
	}

	/**
	 * 读解密后的数据，对端关闭时返回-1，非阻塞模式下暂无数据时返回0
	 */
	public int read(ByteBuffer dst) throws IOException {
		// Loops until plaintext is available: it stops at inbound end, unwraps buffered input,
		// reruns the handshake if the engine asks for it, and otherwise reads more from the
		// socket.
		while (!appIn.hasRemaining()) {
			if (engine.isInboundDone()) {
				return -1;
			}
			SSLEngineResult result = netIn.hasRemaining() ? unwrap() : null;
			if (result != null && result.getStatus() == SSLEngineResult.Status.CLOSED) {
				return -1;
			}
			if (result != null && result.getHandshakeStatus() != HandshakeStatus.NOT_HANDSHAKING
					&& result.getHandshakeStatus() != HandshakeStatus.FINISHED) {
				handshake();
				continue;
			}
			if (result == null || result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
				int n = fill();
				if (n < 0) {
					engine.closeInbound();
					return -1;
				}
				if (n == 0 && !socketChannel.isBlocking()) {
					return 0;
				}
			}
		}
		// With 4 bytes decrypted and room for 10, all 4 are copied; with room for 2, 2 are copied
		// and 2 stay in appIn for the next call.
		int count = Math.min(dst.remaining(), appIn.remaining());
		for (int i = 0; i < count; i++) {
			dst.put(appIn.get());
		}
		return count;
	}

	public boolean isConnected() {
		return socketChannel.isConnected();
	}

	public void close() throws IOException {
		try {
			// close_notify is attempted only after tryTLS and while the socket is open; the socket
			// itself is closed in every case.
			if (engine != null && socketChannel.isOpen()) {
				engine.closeOutbound();
				wrap(ByteBuffer.allocate(0));
				flush();
			}
		} catch (IOException e) {
			// 对端已关闭，不再发送close_notify
		} finally {
			socketChannel.close();
		}
	}

	public SelectableChannel configureBlocking(boolean block) throws IOException {
		return socketChannel.configureBlocking(block);
	}

	public boolean connect(SocketAddress remote) throws IOException {
		clientMode = true;
		return socketChannel.connect(remote);
	}

	public boolean finishConnect() throws IOException {
		return socketChannel.finishConnect();
	}

	public Socket socket() {
		return socketChannel.socket();
	}

	public boolean isInboundDone() {
		return engine != null && engine.isInboundDone();
	}

	public SelectionKey register(Selector selector, int interestSet) throws ClosedChannelException {
		return socketChannel.register(selector, interestSet);
	}
}

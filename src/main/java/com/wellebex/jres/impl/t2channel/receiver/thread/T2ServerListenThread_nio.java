/*
 * Accepts incoming TCP connections without blocking and hands each one to a selector pool for
 * reading. The base class start() runs init() on the caller's thread. init() binds the server
 * channel to the configured local address and registers it for OP_ACCEPT. run() then loops on the
 * selector until isActive turns false. Each accepted socket is wrapped in an SSL or plain
 * T2SocketChannel according to the server safe level, set non-blocking and passed to
 * selectorPool.register(), and stop() ends the loop by clearing the flag and closing the channel
 * and selector.
 */
package com.wellebex.jres.impl.t2channel.receiver.thread;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.receiver.T2ServerSelectorPool;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLUtil;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;
import com.wellebex.jres.impl.t2channel.socketChannel.T2CommonSocketChannel;
import com.wellebex.jres.impl.t2channel.socketChannel.T2SSLSocketChannel;
import com.wellebex.jres.impl.t2channel.socketChannel.T2SocketChannel;
import com.wellebex.jres.interfaces.share.exception.EventRuntimeException;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T2ServerListenThread_nio extends T2ServerThread_nio {
	private final static Logger logger = LoggerFactory
			.getLogger(T2ServerListenThread_nio.class);
	private T2ServerSelectorPool selectorPool = null;
	private T2Environment environment;
	private Selector selector = null;
	private ServerSocketChannel serverChannel = null;
	/**
	 * Written by stop() from another thread and read by the selector loop, hence volatile; it is
	 * the only exit condition of run().
	 */
	private volatile boolean isActive = true;
	private String serviceName;
	private boolean isServerListenerThread = true;

	public T2ServerListenThread_nio(T2ServerSelectorPool selectorPool,
			T2Environment environment) {
		this.selectorPool = selectorPool;
		this.environment = environment;
	}

	/**
	 * 用于建立和监听server端socket通道
	 */
	@Override
	public void init() {

		serviceName = environment.getServiceName();

		try {
			selector = Selector.open();
			ServerSocketChannel channel = null;
			channel = ServerSocketChannel.open();
			serverChannel = channel;
			channel.socket().bind(environment.getLocalServerAddress());
			// Non-blocking mode has to be set before register(), because registering a blocking
			// channel with a selector throws IllegalBlockingModeException.
			channel.configureBlocking(false);
			channel.register(selector, SelectionKey.OP_ACCEPT);

			logger.info("T2通道开始监听端口,服务名称:{},本地地址:{}",
					serviceName, environment.getLocalServerAddress().toString());
		} catch (IOException e) {
			// An open or bind failure reaches the caller of start() as a runtime exception, so the
			// listening thread is never created.
			throw new EventRuntimeException(e,
					"97", new Object[] { getClass().getName() });
		}

		if (selector != null) {
			isActive = true;
		} else {
			isActive = false;
		}

	}

	@Override
	public void run() {
		String threadName = serviceName + "#serverListener";
		Thread.currentThread().setName(threadName);

		while (isActive) {
			int count = 0;
			try {
				// A timeout of 0 blocks until a key is ready, wakeup() is called or the selector
				// is closed; a result of 0 just goes back to recheck isActive.
				count = selector.select(0);
			} catch (IOException e) {
				logger.error("选择器select失败，迫使当前线程停止,线程名:{} ", threadName, e);
				isActive = false;
				continue;
			}
			if (count == 0) {
				continue;
			}

			Iterator<SelectionKey> it = selector.selectedKeys().iterator();

			while (it.hasNext()) {
				SelectionKey key = it.next();
				// The selector never clears its selected-key set itself, so each key is removed
				// here or it would be reported again on the next pass.
				it.remove();
				// 接收客户连接
				if (key.isAcceptable()) {
					// 获取连接
					accept(key);
				}
				// 处理响应
				else if (key.isWritable()) {
					// Only OP_ACCEPT is registered on this selector, so a writable or readable key
					// is not expected and is just logged.
					logger.warn("no reachable state[w]");
				}
				// 处理接收
				else if (key.isReadable()) {
					logger.warn("no reachable state[r]");
				}
			}
		}
	}

	@Override
	public void stop() {
		// The flag is cleared before the closes so that the loop, once woken by them, sees false
		// and leaves run().
		isActive = false;
		try {
			if (serverChannel != null) {
				serverChannel.close();
			}
		} catch (IOException e) {
			// Do nothing.
		}
		try {
			selector.close();
		} catch (IOException e) {
			// Do nothing.
		}

	}

	@Override
	public void register(T2SocketChannel channel) {
		logger.warn(
				"invalid register operation!!");
	}

	protected void accept(SelectionKey key) {

		ServerSocketChannel server = (ServerSocketChannel) key.channel();
		SocketChannel commonChannel = null;
		T2SocketChannel channel = null;

		try {
			commonChannel = server.accept();
			// 是否启用 ssl
			if (environment.getServerSafeLevel() == SafeLevel.SSL) {
				try {
					channel = new T2SSLSocketChannel();
					channel.setSocketChannel(commonChannel);
					// If the TLS setup fails, the raw socket is closed and the connection is
					// dropped without being registered with the pool.
					channel.tryTLS(SSLUtil.getSSLContext(environment
							.getServerSSLParameter()));
				} catch (Exception e2) {
					e2.printStackTrace();
					if (commonChannel != null) {
						try {
							commonChannel.close();
						} catch (IOException e1) {
							// to do nothing
						}
					}
					return;
				}
			} else {
				channel = new T2CommonSocketChannel();
				channel.setSocketChannel(commonChannel);
			}
			channel.configureBlocking(false);
			selectorPool.register(channel);
		} catch (IOException e) {

			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e1) {
					// to do nothing
				}
			}
		}

	}

	@Override
	public int size() {
		return selector.keys().size();
	}

	@Override
	public boolean isServerListenerThread() {
		return this.isServerListenerThread;
	}

}

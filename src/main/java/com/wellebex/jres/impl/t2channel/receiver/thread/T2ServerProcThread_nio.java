/*
 * Runs one of several selector threads that watch accepted connections for readable data and send
 * each readable connection to a thread pool. Other threads call register(), which queues the
 * channel and wakes the selector. The run loop drains that queue, registers each channel for
 * OP_READ, attaches a T2ServerConnection_nio to the key and adds it to the new-arrival connection
 * pool before blocking in select() again. Read events become T2ServerProcTask jobs on the shared
 * executor, and stop() clears isActive and closes the selector.
 */
package com.wellebex.jres.impl.t2channel.receiver.thread;

import com.wellebex.jres.common.cep.pool.Queue;
import com.wellebex.jres.common.cep.pool.QueueService;
import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.comm.T2ServerConnection_nio;
import com.wellebex.jres.impl.t2channel.receiver.T2ServerProcTask;
import com.wellebex.jres.impl.t2channel.socketChannel.T2SocketChannel;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T2ServerProcThread_nio extends T2ServerThread_nio {
	private T2Environment environment;
	private Selector selector = null;
	private Queue<T2SocketChannel> newChannels;
	private final static Logger logger = LoggerFactory
			.getLogger(T2ServerProcThread_nio.class);
	private volatile boolean isActive = true;
	private String serviceName;
	private int threadNo;
	private RestlessThreadExcutor processor;
	private boolean isServerListenerThread = false;

	public T2ServerProcThread_nio(T2Environment environment, int no, RestlessThreadExcutor processor) {
		this.environment = environment;
		this.processor = processor;
		this.threadNo = no;
	}

	@Override
	public void init() {
		serviceName = environment.getServiceName();

		try {
			selector = Selector.open();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (selector != null) {
			/**
			 * 初始化一个队列用来存储新过来的SocketChannel
			 */
			int maxConn = environment.getServerMaxConnection();
			int poolSize = environment.getServerPoolSize();
			// Queue capacity is maxConn divided by poolSize, rounded up. For example, 1000
			// connections over 3 threads gives 333 remainder 1, so 334. poolSize must not be zero.
			int queueSize = maxConn / poolSize;

			if (maxConn % poolSize != 0) {
				queueSize++;
			}
			newChannels = QueueService.createQueue(queueSize);
			isActive = true;
		} else {
			isActive = false;
		}
	}

	@Override
	public void run() {
		String threadName = serviceName + "#serverRecv#" + threadNo;
		Thread.currentThread().setName(threadName);

		while (isActive) {
			T2SocketChannel channel = null;
			/**
			 * 从队列获取新注册的通道
			 */
			while ((channel = newChannels.poll()) != null) {
				SelectionKey key = null;
				try {
					key = channel.register(selector, SelectionKey.OP_READ);
				} catch (Exception e) {
					// A channel that cannot be registered, for example because it was closed
					// meanwhile, is skipped and the next queued channel is taken.
					logger.info("socket连接已经断开,端口:{},线程名:{}", channel.socket().getPort(), Thread.currentThread().getName(), e);
					continue;
				}
				T2ServerConnection_nio conn = new T2ServerConnection_nio(
						key, environment, channel);
				key.attach(conn);
				/*
				 * Add to connection pool.
				 */
				environment.getNewarirvalConnectionPool().addConnection(conn);
			}
			int count = 0;
			try {
				/**
				 * 注意此处使用阻塞模式
				 * 
				 */
				count = selector.select();
			} catch (IOException e) {
				logger.error("选择器select失败，迫使当前线程停止 ，线程名:{}", threadName, e);
				logger.error("错误详细信息：",e);
				isActive = false;
				continue;
			}

			if (count == 0) {
				continue;
			}

			Iterator<SelectionKey> it = selector.selectedKeys().iterator();

			while (it.hasNext()) {
				SelectionKey key = it.next();
				it.remove();
				// 处理接收
				if (key.isReadable()) {
					read(key);
				}
				// 处理响应
				else if (key.isWritable()) {

				}
			}
		}
	}

	@Override
	public void stop() {
		// The flag is cleared before the close so that the loop, once woken by it, stops instead
		// of selecting again.
		isActive = false;
		try {
			selector.close();
		} catch (IOException e) {
			// Do nothing.
		}
	}

	@Override
	public void register(T2SocketChannel channel) {
		// When the queue is full the channel is not registered, but wakeup() still runs.
		if (!newChannels.offer(channel)) {
			logger.error("注册TCP连接失败，按原则来说是不会执行到这里的，请与管理人员联系");
		}
		// 唤醒阻塞在select上的线程，以使注册生效
		this.selector.wakeup();
	}

	protected void read(SelectionKey key) {
		// The attachment is the T2ServerConnection_nio attached when run() registered the channel.
		T2ServerConnection_nio connection = (T2ServerConnection_nio) key
				.attachment();
		// only process one pack. if one socket has more than one request, let select() do it.
		connection.setInterestedInRead(false);  
		// If the pool rejects the task, read interest is turned back on so select() retries it.
		if (!processor.execute(new T2ServerProcTask(connection, environment, System.nanoTime()))) {
			logger.error("server proc pool full !! - {}", Thread.currentThread().getName());
			connection.setInterestedInRead(true);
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

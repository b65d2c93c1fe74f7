/*
 * Runs the server side of a channel pool: one blocking daemon listener, NIO read threads in slots
 * 1 to size-1, and an executor that each read thread is given. start must run before register or
 * stop, since both use the thread array and executor that it creates. register then hands each new
 * channel to one read thread in rotation.
 */
package com.wellebex.jres.impl.t2channel.receiver;

import com.wellebex.jres.common.cep.pool.RestlessThreadExcutor;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.receiver.thread.T2ServerListener;
import com.wellebex.jres.impl.t2channel.receiver.thread.T2ServerProcThread_nio;
import com.wellebex.jres.impl.t2channel.receiver.thread.T2ServerThread_nio;
import com.wellebex.jres.impl.t2channel.socketChannel.T2SocketChannel;

public class T2ServerSelectorPool {
    private T2Environment environment;
	private T2ServerThread_nio[] threads;
	private int currentIndex = 0;
	/**
	 * Zero-length array used only as the monitor guarding currentIndex.
	 */
	private byte[] currentIndexLock = new byte[0];
	private T2ServerListener thread;
	private RestlessThreadExcutor processor;
	
	public T2ServerSelectorPool(T2Environment environment) {
	    this.environment = environment;
	}
	
	public void start() {
		// 下标0留给监听线程(此处为阻塞的T2ServerListener)，1至size-1为读线程
		int size = environment.getServerPoolSize();
		processor = new RestlessThreadExcutor(environment.getRecvProcPoolSize(),
				environment.getRecvProcQueueSize(), environment.getServiceName() + "#serverProc");
		processor.start();
		threads = new T2ServerThread_nio[size];
		// Slot 0 stays null; stop and register also skip it, so the null is never dereferenced.
		for (int i = 1; i < size; i++) {
			threads[i] = new T2ServerProcThread_nio(environment, i, processor);
			threads[i].start();
		}
		thread = new T2ServerListener(environment);
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
	    thread.shutdown();
	    for (int i = 1; i < threads.length; i++) {
	        threads[i].stop();
	    }
	    // The executor is stopped only after the read threads that were given it.
	    processor.stop(10L);
	}
	/**
	 * Channels are spread round-robin over threads 1 to size-1, and index 0 is never used. With
	 * three threads the order is 1, 2, 1, 2. With fewer than two threads the channel is not
	 * registered anywhere.
	 */
	public void register(T2SocketChannel channel) {
		int size=threads.length;
		if(size<2){
			return;
		}
		synchronized (currentIndexLock) {
			if (++currentIndex >= size) {
				currentIndex = 1;// 轮询时跳过下标0
			}
			T2ServerThread_nio thread = this.threads[currentIndex];
			// Registration happens inside the lock, so concurrent callers register their channels
			// one at a time.
			thread.register(channel);
		}
	}
}

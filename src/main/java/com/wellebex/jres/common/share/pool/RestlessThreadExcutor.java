/*
 * Runs Task objects on a fixed-size thread pool with a bounded queue, moving through the idle,
 * starting, started, stopping and stopped states. start builds the executor and stop shuts it down
 * and drops it, so the pool can be started again after a stop. execute and tryExecute submit only
 * while the state is started. Threads come from the inner factory, which names them after poolName
 * and records each one in threads.
 */
package com.wellebex.jres.common.share.pool;

import com.wellebex.jres.interfaces.share.pool.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RestlessThreadExcutor {

	public final static int STATE_IDLE = 0;
	public final static int STATE_STARTING = 1;
	public final static int STATE_STARTED = 2;
	public final static int STATE_STOPING = 3;
	public final static int STATE_STOPPED = 4;
	private int threadCount;
	private int queueSize;
	private String poolName;
	private volatile int state = STATE_IDLE;
	private List<RestlessThread> threads = new ArrayList<RestlessThread>();
	private ExecutorService executor;
	private byte[] lock = new byte[0];
	
	public RestlessThreadExcutor(int threadCount, int queueSize, String poolName) {
		this(threadCount, queueSize, poolName, null);
	}

	public RestlessThreadExcutor(int threadCount, int queueSize, String poolName, Object processExceptionHandler) {
		// Counts below 1 are raised to 1, so (4, 0) becomes 4 threads with a 4-slot queue.
		if (threadCount < 1) {
			threadCount = 1;
		}
		if (queueSize < 1) {
			queueSize = 1;
		}
		this.threadCount = threadCount;
		this.queueSize = queueSize;
		this.poolName = poolName;
	}

	public synchronized void start() {
		if (state == STATE_STARTED || state == STATE_STARTING) {
			return;
		}
		state = STATE_STARTING;
		// Capacity is the per-thread size times the thread count, so 4 threads with queueSize 10
		// hold 40 waiting tasks; core and maximum sizes are equal, so the pool never grows past
		// threadCount threads.
		BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(threadCount * queueSize);
		// Each start makes a new factory, so thread numbers begin again at 1, while the threads
		// list keeps the threads from earlier runs.
		executor = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS, queue, new RestlessThreadGroup());
		state = STATE_STARTED;
	}

	/**
	 * Returns early if the pool was never started. With a positive timeout, the queued work gets
	 * that many milliseconds before shutdownNow interrupts the rest; with 0 or less it waits
	 * without a limit, checking every 100 ms.
	 */
	public synchronized void stop(long timeout) {
		if (state == STATE_STOPPED || state == STATE_STOPING) {
			return;
		}
		ExecutorService executor =this.executor;
		if(executor==null){
			return;
		}
		state = STATE_STOPING;
		if(timeout>0){
			executor.shutdown();
			try {
				if(!executor.awaitTermination(timeout, TimeUnit.MILLISECONDS)){
					executor.shutdownNow();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}      
		}else{
			executor.shutdown();
			while(!executor.isTerminated()){
				try {
					synchronized (lock) {
						lock.wait(100);//100毫秒检查一次
					}
				} catch (InterruptedException e) {
					// An interrupt is printed and the wait goes on, so the loop ends only when the
					// executor has terminated.
					e.printStackTrace();
				}
			}
		}
		this.executor=null;//help GC
		state = STATE_STOPPED;
	}

	/**
	 * Returns false instead of throwing when the pool is not started or the executor refuses the
	 * task, which the default rejection policy does once the queue is full.
	 */
	public boolean execute(Task runner) {
		if (state != STATE_STARTED) {
			return false;
		}
		try {
			executor.execute(runner);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Makes the same state check and submission as execute.
	 */
	public boolean tryExecute(Task runner) {
		if (state != STATE_STARTED) {
			return false;
		}
		try {
			executor.execute(runner);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public String getPoolName() {
		return poolName;
	}

	public List<RestlessThread> getThreads() {
		return threads;
	}

	public BlockingQueuePool<Task> getQueuePool() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the queueSize
	 */
	public int getQueueSize() {
		return queueSize;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	private class RestlessThreadGroup implements ThreadFactory {

		private AtomicInteger count = new AtomicInteger(0);

		@Override
		public Thread newThread(Runnable r) {
			int no =count.incrementAndGet();
			RestlessThread thread = new RestlessThread(r);
			thread.setName(poolName + "#" + no);
			// Each new worker is added to threads, which getThreads hands out live; the list grows
			// as the executor starts workers when tasks arrive.
			threads.add(thread);
			return thread;
		}
	}
}

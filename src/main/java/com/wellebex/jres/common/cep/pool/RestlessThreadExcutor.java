/*
 * Fixed pool of RestlessThread workers, each owning one queue of a shared BlockingQueuePool.
 * execute places a task on the currently shortest queue, and idle workers may also take it from
 * there. start and stop are synchronized and move state through STARTING to STARTED and through
 * STOPING to STOPPED, and tasks are accepted only while the state is STARTED. stop waits on a
 * semaphore that each exiting worker releases once. While the pool is started, a worker killed by
 * an uncaught throwable is replaced by a new thread on the same queue.
 */
package com.wellebex.jres.common.cep.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class RestlessThreadExcutor {
	public static final int STATE_IDLE = 0;
	public static final int STATE_STARTING = 1;
	public static final int STATE_STARTED = 2;
	public static final int STATE_STOPING = 3;
	public static final int STATE_STOPPED = 4;

	protected BlockingQueuePool<Task> queuePool;
	protected ArrayList<RestlessThread> threads;
	protected int threadCount;
	protected String poolName;
	protected int queueSize;
	protected Semaphore stopSemaphore;
	protected volatile int state=STATE_IDLE;
	// 当此线程池的线程处理任务抛出异常时执行的类，可以不设置
	protected IProcessExceptionHandler processExceptionHandler;

	public RestlessThreadExcutor(int threadCount, int queueSize, String poolName) {
		this(threadCount, queueSize, poolName, new ProcessExceptionHandler());
	}

	public RestlessThreadExcutor(int threadCount, int queueSize,
			String poolName, IProcessExceptionHandler processExceptionHandler) {
		if (processExceptionHandler == null)
			processExceptionHandler = new ProcessExceptionHandler();
		this.threadCount = threadCount;
		this.poolName = poolName;
		this.queueSize = queueSize;
		this.processExceptionHandler = processExceptionHandler;
		this.queuePool = new BlockingQueuePool<Task>();
		this.threads = new ArrayList<RestlessThread>(threadCount);
	}

	// 已启动时直接返回
	public synchronized void start() {
		if(state==STATE_STARTED) return;
		state=STATE_STARTING;
		// Clearing the thread list and the pool drops everything from an earlier run, so queue i
		// is created fresh for thread i and queue indexes match thread indexes.
		this.threads.clear();
		this.queuePool.start();
		for (int i = 0; i < this.threadCount; i++) {
			RestlessThread thread = new RestlessThread(this.queuePool
					.newQueue(this.queueSize), this.queuePool);
			thread.setThreadName(this.poolName + "#" + i);
			thread.setProcessExceptionHandler(processExceptionHandler);
			
			//线程因未捕获异常死掉时，用新线程接管其队列
			thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(i));
			
			this.threads.add(thread);
		}

		for (RestlessThread thread : this.threads) {
			thread.start();
		}
		// 每个线程结束时释放一次，全部结束后才能获取到许可
		this.stopSemaphore = new Semaphore((-1*this.threadCount)+1);

		this.state=STATE_STARTED;
	}

	// 停止处理, 在本方法开始后执行的execute都不会执行.
	public synchronized void stop(long timeout) {
		if(state==STATE_STOPPED) return;
		this.state=STATE_STOPING;
		this.queuePool.notifyToStop();

		// Workers keep draining tasks already queued, and each one exits once it finds no task
		// after canStop is set.
		for (RestlessThread thread : this.threads) {
			thread.notifyToStop(this.stopSemaphore);
		}

		if (timeout > 0) {
			// 等结束
			try {
				// With 4 threads the semaphore starts at -3. Each of the 4 exiting workers
				// releases one permit, bringing it to 1, so the acquire succeeds only after all of
				// them have exited.
				if (this.stopSemaphore.tryAcquire(timeout,
						TimeUnit.MILLISECONDS)) {
					this.state=STATE_STOPPED;
				} else {
					// On timeout, workers that are still running are forced to stop, and the state
					// still ends as STOPPED below.
					for (RestlessThread thread : this.threads) {
						if (thread.getState() != Thread.State.TERMINATED)
							thread.shutdown();
					}
				}
			} catch (InterruptedException e) {
				// 已经发出了停止的信号, 线程醒来之后会自行退出
			}
		} else {
			try {
				// A zero or negative timeout blocks until every worker has released its permit.
				this.stopSemaphore.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		this.threads.clear();
		this.stopSemaphore = null;
		this.state=STATE_STOPPED;
	}

	public boolean execute(Task runner) {
		// state is read without locking. A call racing with stop can still reach the pool, which
		// refuses it once notifyToStop has run.
		if(this.state!=STATE_STARTED) return false;
		return this.queuePool.saveToQueue(runner);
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
		return queuePool;
	}

	public int getQueueSize() {
		return queueSize;
	}

	public int getState() {
		return state;
	}

	public int getThreadCount() {
		return threadCount;
	}

	/**
	 * Takes effect at the next start, which builds this many threads and queues.
	 */
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public IProcessExceptionHandler getProcessExceptionHandler() {
		return processExceptionHandler;
	}

	public void setProcessExceptionHandler(
			IProcessExceptionHandler processExceptionHandler) {
		this.processExceptionHandler = processExceptionHandler;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public synchronized void resetStatistics() {
		BlockingQueuePool<Task> queuePool = this.queuePool;
		if (queuePool != null)
			queuePool.resetStatistics();
		ArrayList<RestlessThread> threads = this.threads;
		int size = threads.size();
		for (int i = 0; i < size; i++) {
			RestlessThread thread = threads.get(i);
			if (thread != null)
				thread.resetStatistics();
		}
	}

	//通过这样的机制，可以防止线程抛出异常莫名奇妙的死掉
	protected class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler{
		private int threadNo;
		public ThreadExceptionHandler(int threadNo){
			this.threadNo=threadNo;
		}
		
		public void uncaughtException(Thread t, Throwable e) {
			// A worker that dies while the pool is not started, for example during stop, is not
			// replaced.
			if(RestlessThreadExcutor.this.getState()==STATE_STARTED){
				RestlessThread rt=(RestlessThread)t;
				String threadName=t.getName()+"$new";
				// Reusing the dead worker's queue keeps the tasks already there reachable. The new
				// handler carries the same index, so the thread can be replaced again, named as
				// pool#2$new and then pool#2$new$new.
				RestlessThread thread = new RestlessThread(rt.getQueue(), queuePool);
				thread.setThreadName(threadName);
				thread.setProcessExceptionHandler(processExceptionHandler);
				thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(threadNo));
				thread.start();
				// Replacing the slot makes stop and resetStatistics act on the live thread.
				threads.set(threadNo, thread);
			}
		}
	}
}

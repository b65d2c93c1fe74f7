/*
 * Adds a no-buffering mode to RestlessThreadExcutor. When queueSize is 0, each worker is a
 * RestlessThreadEx with a one-slot queue, and execute gives a task only to a worker whose queue is
 * empty and whose status is IDLE, rejecting it otherwise. Any other queueSize uses the parent's
 * behaviour unchanged.
 */
package com.wellebex.jres.common.cep.pool;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class RestlessThreadExcutorEx extends RestlessThreadExcutor {
	private byte[] lock = new byte[0];

	public RestlessThreadExcutorEx(int threadCount, int queueSize,
			String poolName) {
		super(threadCount, queueSize, poolName);
	}

	public RestlessThreadExcutorEx(int threadCount, int queueSize,
			String poolName, IProcessExceptionHandler processExceptionHandler) {
		super(threadCount, queueSize, poolName, processExceptionHandler);
	}

	// 队列大小为0时每个线程只用容量为1的队列
	public synchronized void start() {
		if (this.queueSize == 0) {
			int queueSize = 1;
			for (int i = 0; i < this.threadCount; i++) {
				RestlessThread thread = new RestlessThreadEx(this.queuePool
						.newQueue(queueSize), this.queuePool);
				thread.setThreadName(this.poolName + "#" + i);
				thread.setProcessExceptionHandler(processExceptionHandler);

				// 线程因未捕获异常死掉时，用新线程接管其队列
				thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(i));

				this.threads.add(thread);
			}

			state = STATE_STARTING;
			for (RestlessThread thread : this.threads) {
				// status starts as NOT_PREPARE and execute accepts only IDLE workers. Spinning
				// until the new thread's run sets IDLE keeps tasks submitted right after start
				// from being rejected.
				thread.start();
				// 等待线程进入空闲状态
				while (thread.status != RestlessThread.IDLE)
					;
			}
			this.stopSemaphore = new Semaphore((-1*this.threadCount)+1);
			this.state = STATE_STARTED;
		} else {
			super.start();
		}
	}

	public boolean execute(Task runner) {
		if (this.state != STATE_STARTED)
			return false;
		if (this.queueSize == 0) {
			ArrayList<RestlessThread> threads = this.threads;
			// The lock makes check-then-offer atomic between callers. Once one caller has offered
			// to a queue its size is 1, so no other caller picks that one-slot queue.
			synchronized (this.lock) {
				for (RestlessThread thread : threads) {
					Queue<Task> queue = thread.getQueue();
					if (queue.size() == 0
							&& thread.status == RestlessThread.IDLE) {
						// 不排除queue已有空间，而thread状态变化延迟的可能性，但可以肯定的是IDLE时线程一定已空
						return queue.offer(runner);
					}
				}

				// No worker is both idle and empty, so the task is rejected rather than queued.
				return false;
			}
		} else {
			return super.execute(runner);
		}
	}

	public static void main(String[] args) {
		// Submits 21 tasks that each sleep two seconds to 20 unbuffered workers and prints every
		// task that was refused.
		RestlessThreadExcutorEx ex = new RestlessThreadExcutorEx(20, 0, "test");
		ex.start();
		for (int i = 0; i < 21; i++) {
			if (!ex.execute(new MyTask(i))) {
				System.out.println("我被拒绝了：" + i);
			}
		}
		ex.stop(1000);
	}

	private static class MyTask extends Task {
		public MyTask(int no) {
			super();
			taskName = "no: " + no;
		}

		@Override
		public void run() {
			System.out.println("fall in sleep: " + taskName);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}
			System.out.println("week up: " + taskName);
		}
	}
}

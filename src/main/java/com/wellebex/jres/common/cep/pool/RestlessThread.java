/*
 * Worker thread bound to one queue of a shared BlockingQueuePool. It takes a task from its own
 * queue first, then from whichever pool queue is currently longest, and otherwise waits on its own
 * queue's monitor for up to five seconds before polling again. Each task runs with status
 * PROCESSING and its name recorded, and any throwable is counted and passed to the exception
 * handler. notifyToStop sets canStop and wakes the wait. The loop ends only after a pass finds no
 * task, so queued work drains first, and then the thread releases the stop semaphore once.
 */
package com.wellebex.jres.common.cep.pool;

import com.wellebex.jres.interfaces.cep.context.IEventContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class RestlessThread extends Thread {
	public static final int NOT_PREPARE = -1; // 没有准备好,线程刚起来. 状态转换:0,2
	public static final int IDLE = 0; // 待令中的闲人.
	public static final int PROCESSING = 1; // 工作中,此时processingName有值. 状态转换:0
	public static final int DEAD = 2; // 死亡.

	protected volatile boolean canStop = false; // 是否接收到结束通知
	protected volatile boolean isActive = true; // 是否处于激活状态
	// 检查自己的队列是否有自己处理的任务时最长的等待时间
	protected final long CHECK_OWN_QUEUE_INTERVAL = 5000;
	// 去别人队列处理任务时检查自己队列的时间
	protected final long CHECK_OTHER_QUEUE_INTERVAL = 5;

	protected BlockingQueuePool<Task> queuePool;
	protected Queue<Task> myQueue;
	protected long processCount = 0; // 此线程处理的任务数
	protected long procErrorCount = 0; // 此线程的处理任务异常的任务数
	protected volatile int status = NOT_PREPARE;
	protected String processingName;
	protected IEventContext eventContext;
	protected long routeErrorCount = 0;
	protected byte[] routeErrorCountLock = new byte[0];
	protected IProcessExceptionHandler processExceptionHandler;
	/**
	 * Set by notifyToStop and released once when run exits, which lets the owner count finished
	 * threads.
	 */
	protected Semaphore stopSemaphore = null;
	private Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	public RestlessThread(Queue<Task> queue,
			BlockingQueuePool<Task> queuePool) {
		this.myQueue = queue;
		this.queuePool = queuePool;
	}

	public synchronized void resetStatistics() {
		processCount = 0;
		procErrorCount = 0;
		routeErrorCount = 0;
	}

	public void run() {
		Queue<Task> myQueue = this.myQueue;

		while (isActive) {
			status = IDLE;
			Task runner = null;

			try {
				// 先从本队列取任务
				runner = myQueue.poll();

				if (runner == null) {
					// 从最长的等待队列里面尝试获取任务
					int otherQueue = this.queuePool.currentLongestQueue();
					if (otherQueue > -1) {
						Queue<Task> olq = this.queuePool.getQueue(otherQueue);
						runner = olq.poll();
					}
				}

				// 如果没有其他队列任务可执行,则在本队列等待.
				if (runner == null) {
					// 锁本队列
					synchronized (myQueue) {
						// 没有任务时最长等待5秒
						myQueue.wait(CHECK_OWN_QUEUE_INTERVAL);
					}
				}

				// 被唤醒后再取一次
				if (runner == null) {
					runner = myQueue.poll();
				}
			} catch (InterruptedException e) {
				// An interrupt ends the loop after this pass, even if canStop was never set.
				runner = null;
				isActive = false;
			}

			if (runner != null) {
				// 处理任务
				processCount++;
				status = PROCESSING;
				processingName = runner.getTaskName();
				try {
					runner.run();
				} catch (Throwable e) {
					++procErrorCount;
					if (processExceptionHandler != null) {
						processExceptionHandler.processException(this, runner,
								e);
					} else {
						e.printStackTrace();
					}
				} finally {
					status = IDLE;
					processingName = null;
					// Clearing the context after each task keeps a context set through
					// setEventContext from carrying over to the next task.
					eventContext = null;
				}
			} else {
				// 取不到要处理的对象 时。判断是否能够暂停线程
				if (canStop)
					isActive = false;
			}
		}
		status = DEAD;
		Semaphore stopSemaphore = this.stopSemaphore;
		if (stopSemaphore != null)
			stopSemaphore.release();
	}

	public void notifyToStop(Semaphore semaphore) {
		// The semaphore is stored before the volatile canStop is raised, so the thread that sees
		// canStop also sees the semaphore it must release.
		this.stopSemaphore = semaphore;
		canStop = true;
		Queue<Task> myQueue = this.myQueue;
		if (myQueue != null)
			synchronized (myQueue) {
				// 唤醒本队列
				myQueue.notifyAll();
			}
	}

	public void shutdown() {
		// Both flags are raised first, so the loop exits at its next check even if the forced stop
		// has no effect.
		if (super.isAlive()) {
			canStop = true;
			isActive = false;
			try {
				// Thread.stop(Throwable) is gone from the JDK; the no-argument stop remains
				stop();
			} catch (Exception e) {
			}
		}
	}

	public Queue<Task> getQueue() {
		return myQueue;
	}

	public int getStatus() {
		// A thread that has not started or has ended reports DEAD whatever status holds.
		if (super.isAlive())
			return status;
		else
			return DEAD;
	}

	public String getCurrentStep() {
		IEventContext eventContext = this.eventContext;
		// Returns "none" unless a task is running and a context has been set for it.
		if (eventContext == null || this.status != PROCESSING)
			return "none";
		return eventContext.getCurrentStep();
	}

	public String getProcessingName() {
		return processingName;
	}

	public long getProcessCount() {
		return processCount;
	}

	public long getProcErrorCount() {
		return procErrorCount;
	}

	public String getThreadName() {
		return super.getName();
	}

	public void setThreadName(String threadName) {
		super.setName(threadName);
	}

	public IEventContext getEventContext() {
		return eventContext;
	}

	public void setEventContext(IEventContext eventContext) {
		this.eventContext = eventContext;
	}

	public long getRouteErrorCount() {
		return routeErrorCount;
	}

	public IProcessExceptionHandler getProcessExceptionHandler() {
		return processExceptionHandler;
	}

	public void setProcessExceptionHandler(
			IProcessExceptionHandler processExceptionHandler) {
		this.processExceptionHandler = processExceptionHandler;
	}

	public void increaseRouteErrorCount() {
		routeErrorCount++;
	}

	public void increaseProcErrorCount() {
		procErrorCount++;
	}

	/**
	 * The backing ConcurrentHashMap rejects a null name or value with NullPointerException.
	 * Returns the previous value, or null.
	 */
	public Object setProperty(String name, Object pro) {
		return this.properties.put(name, pro);
	}

	public Object getProperty(String name) {
		return this.properties.get(name);
	}

	public boolean hasProperty(String name) {
		return this.properties.containsKey(name);
	}
}

package com.wellebex.jres.common.cep.pool;

import java.util.concurrent.Semaphore;

/**
 * 线程池版本扩展,不去其他队列取任务,无任务时在本队列一直等待
 */
public class RestlessThreadEx extends RestlessThread {

	/**
	 * Variant without stealing: an idle worker waits on its own queue with no timeout, so only
	 * notify, interrupt or stop can wake it.
	 */
	public RestlessThreadEx(Queue<Task> queue, BlockingQueuePool<Task> queuePool) {
		super(queue, queuePool);
	}

	public void run() {
		Queue<Task> myQueue = this.myQueue;

		// A notify during stop leaves runner null, so canStop ends the loop; an offer notifies the
		// queue, and the queue and canStop are looked at again under its lock, so no wake-up is missed.
		while (this.isActive) {
			Task runner = null;
			this.status = IDLE;

			try {
				// 只从本队列取任务,不找别的队列
				runner = myQueue.poll();

				// 没有任务则在本队列等待.
				if (runner == null) {
					// 锁本队列
					synchronized (myQueue) {
						// 没有任务时一直等待到被唤醒
						if (myQueue.size() == 0 && !this.canStop)
							myQueue.wait();
					}
				}
			} catch (InterruptedException e) {
				runner = null;
				this.isActive = false;
			}

			if (runner != null) {
				// 处理任务
				this.processCount++;
				this.status = PROCESSING;
				this.processingName = runner
						.getTaskName();
				try {
					 runner.run();
				} catch (Throwable e) {
					this.procErrorCount++;
					if (this.processExceptionHandler != null) {
						this.processExceptionHandler
								.processException(this, runner, e);
					} else {
						e.printStackTrace();
					}
				} finally {
					this.status = IDLE;
					this.processingName = null;
					this.eventContext = null;
				}
			} else {
				// 取不到要处理的对象 时。判断是否能够暂停线程
				if (this.canStop)
					this.isActive = false;
			}
		}
		// Unlike the base thread, status is not set to DEAD here; getStatus still reports DEAD
		// once the thread exits.
		Semaphore stopSemaphore = this.stopSemaphore;
		if (stopSemaphore != null)
			stopSemaphore.release();
	}

}

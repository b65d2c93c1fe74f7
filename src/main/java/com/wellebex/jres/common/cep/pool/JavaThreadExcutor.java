/*
 * Wraps a fixed-size ThreadPoolExecutor whose core and maximum sizes are both poolSize and which
 * holds at most queueSize waiting tasks. execute reports a rejection by returning false instead of
 * throwing.
 */
package com.wellebex.jres.common.cep.pool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JavaThreadExcutor {
	private ThreadPoolExecutor excutor;

	public JavaThreadExcutor(int poolSize, int queueSize) {
		excutor = new ThreadPoolExecutor(poolSize, poolSize, 10000,
				TimeUnit.MILLISECONDS, new ArrayBlockingQueue(queueSize));
	}

	public boolean execute(Runnable runner) {
		try {
			excutor.execute(runner);
			return true;
		} catch (RejectedExecutionException e) {
			return false;
		}
	}

	public void stop(long timeout) {
		excutor.shutdown();
	}
}

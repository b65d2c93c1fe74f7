/*
 * Default task-failure handler that only prints the throwable's stack trace.
 */
package com.wellebex.jres.common.cep.pool;

public class ProcessExceptionHandler implements IProcessExceptionHandler {
	public void processException(Thread thread, Runnable task, Throwable ex) {
		ex.printStackTrace();
	}
}

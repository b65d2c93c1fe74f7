/*
 * Callback that receives a thread, a Runnable and the Throwable raised.
 */
package com.wellebex.jres.interfaces.share.pool;

public interface IProcessExceptionHandler {
	public void processException(Thread t, Runnable r, Throwable e);
}

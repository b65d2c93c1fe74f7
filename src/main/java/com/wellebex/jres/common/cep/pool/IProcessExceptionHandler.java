package com.wellebex.jres.common.cep.pool;

/**
 * 处理任务时出现异常的处理接口
 */
public interface IProcessExceptionHandler {
	/**
	 * @param ex 可能是Exception和Error
	 */
	void processException(Thread thread, Runnable task, Throwable ex);
}

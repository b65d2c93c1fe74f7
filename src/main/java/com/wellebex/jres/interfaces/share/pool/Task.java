/*
 * Runnable base for pool tasks whose string form is the task name, or Object's default form while
 * no name is set.
 */
package com.wellebex.jres.interfaces.share.pool;

/**
 * 交给线程池执行的任务，带任务名（用于日志与监控）
 */
public abstract class Task implements Runnable {

	/** 任务名 */
	protected String taskName;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Override
	public String toString() {
		return taskName == null ? super.toString() : taskName;
	}
}

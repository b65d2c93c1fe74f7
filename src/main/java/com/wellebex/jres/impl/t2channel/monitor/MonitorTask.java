package com.wellebex.jres.impl.t2channel.monitor;

import java.util.Timer;
import java.util.TimerTask;

/**
 *监控任务
 *
 */
public abstract class MonitorTask extends TimerTask {

	/**
	 * 如果未指定任务名则留空
	 */
	protected String taskName = null;
	/**
	 * 粒度1s
	 */
	protected final int granularity = 1;

	/**
	 * 触发时间间隔
	 */
	protected int triggerInterval = granularity;

	protected Timer timer;
	/**
	 * Volatile because run executes on the timer thread while start and the stop methods change
	 * the flag from other threads.
	 */
	protected volatile boolean isActive = false;

	/**
	 * 无参构造
	 */
	protected MonitorTask()
	{

		timer = new Timer();
	}

	/**
	 * 指定任务名称
	 * @param taskName
	 */
	protected MonitorTask(String taskName)
	{
		this.taskName = taskName;
		timer = new Timer(taskName);
	}

	/**
	 * 启动监控任务
	 * @param triggerInterval s为单位
	 */
	public synchronized void start(int triggerInterval)
	{
		if (triggerInterval <= 0)
			triggerInterval = granularity;

		// The granularity is 1, so triggerInterval stays in seconds and is multiplied by 1000 only
		// when scheduling.
		this.triggerInterval = triggerInterval * granularity; //以秒为单位
		isActive = true;

		if (timer == null)
		{
			timer = new Timer();
		}
		else
		{
			// A cancelled Timer accepts no new tasks, so the cancelled one is replaced.
			timer.cancel();
			timer = taskName == null ? new Timer() : new Timer(taskName);
		}

		timer.schedule(nextRun(),this.triggerInterval*1000);
	}

	/**
	 * A TimerTask is scheduled only once, so each run is scheduled as a new task calling run.
	 */
	private TimerTask nextRun()
	{
		return new TimerTask() {
			@Override
			public void run() {
				MonitorTask.this.run();
			}
		};
	}

	/**
	 * 尝试停止监控任务
	 */
	public synchronized void notify2stop()
	{
		isActive = false;
	}

	/**
	 * 直接终止监控任务
	 */
	public synchronized void shutdown()
	{
		isActive = false;
	}

	/**
	 * 监控任务执行入口
	 */
	@Override
	public final void run()
	{
		// A non-zero result from execute ends the task for good.
		if (this.execute()!= 0 )
			isActive = false;

		if (isActive)
			timer.schedule(nextRun(), triggerInterval*1000);
		else 
			timer.cancel();
	}

	/**
	 * 监控任务具体执行入口
	 * @return
	 *   0 - 继续执行
	 *   非0 -终止执行
	 */
    protected abstract int execute();
}

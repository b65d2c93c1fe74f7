/*
 * Monitor task named "jres.t2channel.connHeartBeater" whose execute always returns 0, so once
 * started it reschedules itself every period without doing work.
 */
package com.wellebex.jres.impl.t2channel.monitor.task;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.monitor.MonitorTask;

public class ConnHeartBeater extends MonitorTask{

	private T2Environment environment;

	public ConnHeartBeater(T2Environment environment)
	{
		super("jres.t2channel.connHeartBeater");
		this.environment= environment;
	}

	@Override
	protected int execute() {
		return 0;
	}
}

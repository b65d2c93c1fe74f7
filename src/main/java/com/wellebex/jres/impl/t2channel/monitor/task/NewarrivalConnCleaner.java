/*
 * Monitor task that takes the environment's new-arrival connection pool at construction; execute
 * always returns 0, so each run only keeps the task rescheduled.
 */
package com.wellebex.jres.impl.t2channel.monitor.task;

import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.comm.NewarirvalConnectionPool;
import com.wellebex.jres.impl.t2channel.monitor.MonitorTask;

public class NewarrivalConnCleaner extends MonitorTask {

	private T2Environment environment;

	private NewarirvalConnectionPool newarrivals;


	public NewarrivalConnCleaner(T2Environment environment)
	{
		super("jres.t2channel.newarrivalCleaner");
		this.environment = environment;
		newarrivals = environment.getNewarirvalConnectionPool();
	}

	@Override
	protected int execute() {
		return 0;
	}

}

/*
 * Keeps an environment reference; start and stop are synchronized but do no work.
 */
package com.wellebex.jres.impl.t2channel.monitor;

import com.wellebex.jres.impl.t2channel.T2Environment;

public class T2ServerMonitor {

	private T2Environment environment;

	public T2ServerMonitor(T2Environment environment)
	{
		this.environment = environment;
	}

	synchronized void start()
	{

	}

	synchronized void stop()
	{

	}
}

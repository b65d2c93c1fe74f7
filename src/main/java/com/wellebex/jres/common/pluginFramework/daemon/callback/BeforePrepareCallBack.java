/*
 * Callback that prints a startup-begin message to standard output when run.
 */
package com.wellebex.jres.common.pluginFramework.daemon.callback;

public class BeforePrepareCallBack implements Runnable {	
	public void run() {			
		System.out.println("Plugin Framework begin starting...");
	}
}

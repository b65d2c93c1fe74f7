/*
 * Callback that prints a started message to standard output when run.
 */
package com.wellebex.jres.common.pluginFramework.daemon.callback;

public class JustAfterStartCallBack implements Runnable {
	public void run() {
		System.out.println("Plugin Framework started ...");
	}
}

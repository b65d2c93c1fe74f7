/*
 * Runs a daemon loop that wakes on the shared FrameworkSysEvent, drains the status names posted to
 * it and has FrameworkHandlerRegistry run the handlers registered under each name. The loop stops
 * on interrupt, or after 20 wakeups that find no names while the registry is empty, counted since
 * names were last seen; it then empties the registry.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

public class FrameworkDaemonThread extends Thread {
	private final FrameworkHandlerRegistry handlerRegistry;
	private final FrameworkSysEvent event = FrameworkSysEvent.getInstance();
	private final long WAIT_TIME = 3000;
	private final int COUNT_DOWM = 20;
	private volatile int currentCountDown = COUNT_DOWM;

	public FrameworkDaemonThread() {
		this.handlerRegistry = FrameworkHandlerRegistry.getInstance();
		setDaemon(true);
		setName(FrameworkDaemonThread.class.getName());
	}

	public synchronized void start() {
		super.start();
		System.out.println(getName() + " started");
	}

	public void run() {
		// With the 3000 ms wait, an unnotified thread with an empty registry quits after roughly
		// 20 × 3 s = 60 s; idle wakeups while handlers are still registered do not count down.
		while (currentCountDown > 0) { 
			synchronized (event) {
				try {
					event.wait(WAIT_TIME);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Names posted while callbacks run stay in the event's map, so they are picked up on
			// the next pass rather than lost.
			String[] excuteNames = event.getHandlerNames();
			if (excuteNames.length != 0) {
				currentCountDown = COUNT_DOWM;
				for (String next : excuteNames) {
					handlerRegistry.excute(next);
				}
			} else {
				if (handlerRegistry.size() == 0) {
					currentCountDown--;
				}
			}
		}
		handlerRegistry.clear();
		System.out.println(getName() + " quit");
	}
}

/*
 * Singleton event that collects status names posted through notify(String) and wakes every thread
 * waiting on it. Names sit in a map guarded by a separate lock, so repeated posts of one name
 * before a drain collapse into one, and getHandlerNames returns and clears them in a single step.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

import com.wellebex.jres.common.pluginFramework.SysEvent;

import java.util.HashMap;

public class FrameworkSysEvent extends SysEvent {
	private static FrameworkSysEvent instance = new FrameworkSysEvent();

	public static FrameworkSysEvent getInstance(){
		return instance;
	}
	private FrameworkSysEvent() {
		super(FrameworkSysEvent.class.getName());
	}

	protected HashMap<String, String> handlerNames = new HashMap<String, String>();

	protected byte lock[] = new byte[0];
	
	/**
	 * Overloads Object.notify(); a null name is ignored and wakes nobody.
	 */
	public void notify(String handlerName) {
		if (handlerName != null) {
			synchronized (lock) {
				handlerNames.put(handlerName, handlerName);
			}

			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	protected String[] getHandlerNames() {
		synchronized (lock) {
			String names[] = handlerNames.keySet().toArray(new String[0]);
			handlerNames.clear();
			return names;
		}
	}
}

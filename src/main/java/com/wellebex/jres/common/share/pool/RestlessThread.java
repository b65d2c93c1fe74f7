/*
 * A Thread that carries a name-keyed map of properties, with name accessors that use Thread's own
 * name.
 */
package com.wellebex.jres.common.share.pool;

import java.util.HashMap;
import java.util.Map;

/**
 * 可携带属性的线程
 * 
 * 
 */
public class RestlessThread extends Thread {

	/**
	 * A plain HashMap with no locking, handed out live by getProperties.
	 */
	private Map<String, Object> properties = new HashMap<String, Object>();

	public RestlessThread(Runnable runnable) {
		super(runnable);
	}

	public String getThreadName() {
		return super.getName();
	}

	public void setThreadName(String threadName) {
		super.setName(threadName);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public Object setProperty(String name, Object pro) {
		// Returns the value stored under name before this call, or null if there was none.
		return properties.put(name, pro);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}

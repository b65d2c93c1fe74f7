/*
 * Keeps a singleton map from handler name to the handlers registered under that name and runs them
 * on demand. Registration and execution share the instance lock. excute removes a name's list
 * before running it, so each registration fires at most once, and a later run of that name does
 * nothing until handlers are registered again.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FrameworkHandlerRegistry {
	private Map<String, ArrayList<FrameworkStatusHandler>> map = new HashMap<String, ArrayList<FrameworkStatusHandler>>();
	private static FrameworkHandlerRegistry instance = new FrameworkHandlerRegistry();

	public static FrameworkHandlerRegistry getInstance() {
		return instance;
	}

	public synchronized void registerFrameworkHandler(FrameworkStatusHandler handler) {
		if (handler != null) {
			String name = handler.getHandlerName();
			if (name == null) {
				return;
			}
			ArrayList<FrameworkStatusHandler> list = map.get(name);

			if (list == null) {
				list = new ArrayList<FrameworkStatusHandler>();
				map.put(name, list);
			}

			// contains compares with equals, which the handler classes shown leave as identity, so
			// one instance is stored once per name.
			if (!list.contains(handler)) {
				list.add(handler);
			}
		}
	}
	
	public int size(){
		if(map!=null){
			return map.size();
		}
		return 0;
	}

	protected synchronized void excute(String handlerName) {
		final ArrayList<FrameworkStatusHandler> handlers = map.get(handlerName);

		if (handlers != null) {
			map.remove(handlerName);

			int len = handlers.size();
			for (int i = 0; i < len; i++) {
				try {
					// Callbacks run while the registry lock is held, so other threads registering
					// wait until they finish; an exception is printed and the remaining callbacks
					// still run.
					handlers.get(i).callback.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}		
	}
	protected synchronized void clear(){
		map.clear();
	}
}

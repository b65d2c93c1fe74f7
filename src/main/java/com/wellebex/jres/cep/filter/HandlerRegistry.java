/*
 * Maps handler identities to handlers. A duplicate identity replaces the earlier handler, and an
 * unknown name returns null.
 */
package com.wellebex.jres.cep.filter;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
	private Map<String, Handler> handlers;

	public HandlerRegistry() {
		handlers = new HashMap<String, Handler>();
	}

	public void registerHandler(Handler handler) {
		handlers.put(handler.getIdentity(), handler);
	}

	public Handler getHandler(String name) {
		return handlers.get(name);
	}
}

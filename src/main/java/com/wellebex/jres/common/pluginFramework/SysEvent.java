/*
 * Immutable system event that carries only the name supplied at construction.
 */
package com.wellebex.jres.common.pluginFramework;

import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;

public class SysEvent implements ISysEvent {
	
	private String name;
	
	public SysEvent(String eventName){
		this.name = eventName;
	}

	@Override
	public String getEventName() {
		return this.name;
	}

}

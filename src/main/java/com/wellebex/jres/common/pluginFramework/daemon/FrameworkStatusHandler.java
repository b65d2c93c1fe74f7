/*
 * Pairs a status name with a callback; FrameworkHandlerRegistry files handlers under this name and
 * runs the callback when the name is posted. Both arguments are required, and a null one makes the
 * constructor throw InvalidParameterException.
 */
package com.wellebex.jres.common.pluginFramework.daemon;

import com.wellebex.jres.interfaces.pluginFramework.ISysEvent;

import java.security.InvalidParameterException;

public class FrameworkStatusHandler implements ISysEvent{
	protected Runnable callback;
	private String statusName;    
	
	public FrameworkStatusHandler(String statusName, Runnable callback) {
		this.callback = callback;
		this.statusName = statusName;
		if(callback==null){
			throw new InvalidParameterException("Runnable callback can't be null");
		}
		if(statusName==null){
			throw new InvalidParameterException("String statusName can't be null");
		}
	}
	
	public String getHandlerName() {
		return statusName;
	}
	public String getEventName() {
		return statusName;
	}
}

/*
 * Mutable command carrying a name and string parameters; the setters store the given references
 * as-is, so getParameters returns the caller's own map, or null if none was set.
 */
package com.wellebex.jres.common.pluginFramework;

import com.wellebex.jres.interfaces.pluginFramework.ICommand;

import java.util.Map;

public class Command implements ICommand {

	private String name;
	
	private Map<String, String> paramters;
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setParamters(Map<String, String> paramters){
		this.paramters = paramters;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Map<String, String> getParameters(){
		return paramters;
	}

}

/*
 * Holds a plugin name fixed at construction and its authority bytes, which start as an empty array
 * and are returned without copying.
 */
package com.wellebex.jres.common.pluginFramework.limit;

public class PluginAuthority {
	private final String pluginName;
	
	private byte[] authorityData = new byte[0];
	
	public PluginAuthority(String pluginName){
		this.pluginName = pluginName;
	}
	
	public String getPluginName(){
		return pluginName;
	}
	
	public byte[] getAuthorityData(){
		return this.authorityData;
	}
	
	public void setAuthorityData(byte[] authorityData){
		this.authorityData = authorityData;
	}
}

/*
 * Plugin service holding one PluginAuthority per plugin name plus an integer version, filled and
 * read by PluginAuthorityLicenseHelper. It answers queryService only for its own service name.
 */
package com.wellebex.jres.common.pluginFramework.limit;

import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PluginAuthService implements IPluginService{
	
	public static final String SERVICE_NAME = "jres.pluginLimit";
	
	private int version;
	
	private Map<String, PluginAuthority> pluginAuth = new HashMap<String, PluginAuthority>();
	
	/**
	 * Keyed by plugin name, so adding a second authority with the same name replaces the first.
	 */
	public void addPluginAuthority(PluginAuthority pluginAuthority){
		pluginAuth.put(pluginAuthority.getPluginName(), pluginAuthority);
	}
	
	public PluginAuthority getPluginAuthority(String pluginName){
		return pluginAuth.get(pluginName);
	}
	
	public IPluginService queryService(String serviceName) {
		if(SERVICE_NAME.equals(serviceName)) {
			return this;
		}else{
			return null;
		}
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Returns the map's live values view, not a copy.
	 */
	protected Collection<PluginAuthority> getPluginAuthorities() {
		return pluginAuth.values();
	}

	protected void clear() {
		pluginAuth.clear();
	}
	
}

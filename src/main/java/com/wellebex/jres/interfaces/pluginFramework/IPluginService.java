/*
 * Root plugin service type; any service can look up another by id.
 */
package com.wellebex.jres.interfaces.pluginFramework;

/**
 * 插件类提供的服务接口
 *
 */
public interface IPluginService {
	
	public IPluginService queryService(String serviceId);
	
}

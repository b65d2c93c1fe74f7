package com.wellebex.jres.interfaces.pluginFramework;

import java.util.Properties;

/**
 * 每个IService的Context实例，提供服务查询接口
 *
 */
public interface IPluginContext {
	/**
	 * 根据指定的插件ID，返回插件对应的接口服务实例对象
	 * @param pluginId 插件ID
	 * @return 返回插件对应的接口服务实例对象
	 */
	public IPluginService getService(String pluginId);
	
	/**
	 * 根据检索条件检索服务接口实例
	 * @param conditions 检索条件
	 * @return IPluginService数组。
	 */
	@Deprecated
	public IPluginService[] getServices(Properties conditions);
	
	
	/**
	 * The service id of the plugin that owns this context.
	 */
	public String getServiceId();

}

package com.wellebex.jres.interfaces.pluginFramework;

import com.wellebex.jres.interfaces.configuration.IConfiguration;

/**
 * 使借助框架可以实现IoC,也可以看成一个IPluginContext接口，而且是可存取的。
 *
 */
public interface IIoC extends IPluginService {
	/**
	 * Key for a plugin's own configuration.
	 */
	public static final String PLUGIN_CONFIGURATION = "plugin-configuration";
	
	/**
	 * Key for configuration shared publicly across plugins.
	 */
	public static final String PLUGIN_PUBLIC = "plugin-pub-config";
	/**
	 * pluginId 提供该配置信息的pluginId
	 * @param pluginId
	 * @param configuration
	 */
	public void addConfiguraion(String pluginId, IConfiguration configuration);
	/**
	 * 添加依赖服务
	 * @param fromServiceId 请求依赖作用的service ID
	 * @param dependentService 被依赖的服务
	 */
	public void addDependService(String fromServiceId, IPluginService dependentService);

}

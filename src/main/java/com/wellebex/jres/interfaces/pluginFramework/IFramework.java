package com.wellebex.jres.interfaces.pluginFramework;

import java.util.List;
import java.util.Properties;

/**
 * The plugin container itself, found under FRAMEWORK_SERVICE_ID; it tracks the started state of
 * plugins and resolves services by plugin id.
 */
public interface IFramework extends IPluginService {
	/**
	 * Service id under which the framework registers itself.
	 */
	public static final String FRAMEWORK_SERVICE_ID = "jres.framework";
	
	/**
	 * Logger name used for framework messages.
	 */
	public static final String LOG_FRAMEWORK = "pluginFrameworkLog";
	
	/**
	 * Log type for ordinary framework messages.
	 */
	public static final int COMMON_LOG_TYPE = 258;
	
	/**
	 * Log type for tip or hint messages.
	 */
	public static final int TIP_LOG_TYPE = 259;
	
	/**
	 * 插件类型：内核插件为1，系统插件为2，普通插件为3
	 */
	public static final int KERNEL = 1;
	
	/**
	 * System plugin level; lower numbers are more basic layers.
	 */
	public static final int SYSTEM = 2;
	
	/**
	 * Ordinary application plugin level.
	 */
	public static final int COMMON = 3;
	
	/**
	 * 设置插件是否已启动
	 * @param pluginId
	 * @param isReady
	 */
	public void setPluginStarted(String pluginId, boolean isReady);

	/**
	 * 某个插件是否已经启动
	 * @param pluginId
	 * @return
	 */
	public boolean isPluginStarted(String pluginId);
	
	/**
	 * 根据配置信息 查询指定service_id 的插件并返回
	 * @param propConfig
	 * @return
	 */
	@Deprecated
	public IPluginService[] getServices(Properties propConfig);
	
	/**
	 * 根据指定的插件ID，返回插件对应的接口服务实例对象
	 * @param pluginId 插件ID
	 * @return 返回接口服务实例对象
	 */
	public IPluginService getService(String pluginId);

	/**
	 * Returns every registered plugin service.
	 */
	public List<IPluginService> getAllService();
	
	/**
	 * Returns the raw text of the local configuration file.
	 */
	public String getLocalConfigFileContent();
}

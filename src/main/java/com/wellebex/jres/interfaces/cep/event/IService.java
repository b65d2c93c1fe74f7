/*
 * Adds a service name to IPluginService; the event-side factories and IEventService build on it.
 */
package com.wellebex.jres.interfaces.cep.event;

import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

public interface IService extends IPluginService {
	/**
	 * 获取接口服务名，提供给其他插件服务识别查找
	 * @return String 接口服务名
	 */
	public String getServiceName();
}

/*
 * Keeps a two-level registry in concurrent maps, keyed first by service key and then by service
 * name, and the constructor registers its own event and datasets factories under key "service".
 * Lookups check this registry first. For key "plugin", a miss goes to the framework set in
 * ContextUtil. The typed lookup drops any result that is not an instance of the requested class.
 */
package com.wellebex.jres.common.cep.context.impl;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.cep.event.DatasetsFactory;
import com.wellebex.jres.common.cep.event.EventFactory;
import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.context.IServiceContext;
import com.wellebex.jres.interfaces.cep.event.IDatasetsFactory;
import com.wellebex.jres.interfaces.cep.event.IEventFactory;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <code>CommonServiceContext.java</code><br>
 * <b>功能描述</b>: 公共服务上下文。<br>
 */
public class CommonServiceContext implements IServiceContext {

	private final IEventFactory eventFactory;
	private final IDatasetsFactory datasetsFactory;
	/**
	 * The outer map goes from service key to an inner map, and the inner map goes from service
	 * name to the service object.
	 */
	private final ConcurrentMap<String, ConcurrentMap<String, Object>> services = new ConcurrentHashMap<String, ConcurrentMap<String, Object>>();

	public CommonServiceContext() {
		eventFactory = new EventFactory();
		datasetsFactory = new DatasetsFactory();
		
		registerService(eventFactory, "service", "jres.eventFactory", null);
		registerService(datasetsFactory, "service", "jres.datasetsFactory", null);
	}

	public IEventFactory getEventFactory() {
		return eventFactory;
	}

	public IDatasetsFactory getDatasetsFactory() {
		return datasetsFactory;
	}

	/**
	 * 获取服务客户端
	 */
	public IServiceClient getServiceClient() {
		// This returns null unless an IServiceClient has been registered as jres.serviceClient
		// under key "service", since the constructor registers only the two factories.
		return (IServiceClient)getService("service", "jres.serviceClient", IServiceClient.class);
	}

	/**
	 * 获取服务，先到本地服务列表里查找。如果找不到，再从框架中找。
	 */
	public Object getService(String serviceKey, String serviceName) {
		// A name registered locally under "plugin" shadows the framework's plugin of the same
		// name, because the local map is searched first.
		Map<String, Object> map = services.get(serviceKey);
		if (map != null) {
			Object service = map.get(serviceName);
			if (service != null)
				return service;
		}
		
		if("plugin".equals(serviceKey) || serviceKey == null){
			IPluginService framework = ContextUtil.getFramework();
			if(framework != null) {
				// The framework's answer is returned as it is, including null.
				IPluginService plugin = framework.queryService(serviceName);
				return plugin;
			}
		}
		return null;
	}
	
	/**
	 * 获取服务，并检查其是否为指定类型的实例。
	 */
	public Object getService(String serviceKey, String serviceName, Class<?> clz) {
		Object obj = getService(serviceKey, serviceName);
		// A wrong type gives null, the same as a missing service, so callers cannot tell the two
		// cases apart.
		if (obj != null && clz.isInstance(obj))
			return obj;
		
		return null;
	}

	/**
	 * 注册服务
	 * @param service 服务对象
	 * @param serviceKey 服务标识
	 * @param serviceName 服务名
	 * @return 0表示成功
	 */
	public int registerService(Object service, String serviceKey, String serviceName, Class<?> clz) {
		// The inner map is created on the first registration for a key. Registering an existing
		// name again replaces the old service, and the result is always 0.
		ConcurrentMap<String, Object> map = services.get(serviceKey);
		if (map == null) {
			map = new ConcurrentHashMap<String, Object>();
			services.put(serviceKey, map);
		}
		map.put(serviceName, service);
		return 0;
	}

}
